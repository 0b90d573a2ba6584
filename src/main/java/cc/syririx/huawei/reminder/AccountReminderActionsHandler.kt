package cc.syririx.huawei.reminder

import cc.syririx.huawei.auth.RegisterActivity

/**
 * Callbacks for the account reminder sheet; each receives the mode the sheet was created with.
 */
interface AccountReminderActionsHandler {

    /**
     * positive action - Continue
     */
    fun accountReminderPositiveAction(mode: RegisterActivity.Mode)

    /**
     * negative action - Use another way
     */
    fun accountReminderNegativeAction(mode: RegisterActivity.Mode)
}
