/*
 * Validates phone and email input and tracks pauses of the register screen. On resume it warns the
 * view after more than two hours away, then configures it for phone or email.
 */
package cc.syririx.huawei.auth

import android.util.Patterns

class RegisterPresenter(val view: RegisterView?) {

    fun validPhone(value: String?): Boolean {
        if (value.isNullOrEmpty()) return false
        val chars = StringBuilder()
        for (char in value) if (char == '+') chars.append(char)
        // Needs exactly one '+' anywhere and at least 10 characters, e.g. "+123456789" passes
        // while "1234567890" fails.
        return chars.toString().length == 1 && value.length >= 10
    }

    fun validEmail(value: String?): Boolean {
        return when {
            value.isNullOrEmpty() -> false
            else -> Patterns.EMAIL_ADDRESS.matcher(value).matches()
        }
    }

    private var inactiveSince: Long = 0
    /**
     * Two hours in milliseconds: 7,200,000.
     */
    private val inactiveLimit: Long = 1000 * 60 * 60 * 2

    fun pause() {
        inactiveSince = System.currentTimeMillis()
    }

    fun resume(mode: RegisterActivity.Mode) {
        // Zero means no pause was recorded, so resuming without a pause never warns. Clearing the
        // value afterwards keeps a later resume from warning again.
        if (inactiveSince > 0 && inactiveSince + inactiveLimit < System.currentTimeMillis()) view?.inactiveTooLong()
        inactiveSince = 0
        view?.configure(mode == RegisterActivity.Mode.Login)
    }
}
