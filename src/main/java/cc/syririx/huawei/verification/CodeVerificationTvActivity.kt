/*
 * Runs CodeVerificationActivity unchanged and only adds a companion that builds the Intent
 * launching it. Whatever reads these extras must use the same key strings to get back the mode,
 * session id, type, value and account flag.
 */
package cc.syririx.huawei.verification

import android.content.Context
import android.content.Intent
import cc.syririx.huawei.auth.RegisterActivity

class CodeVerificationTvActivity : CodeVerificationActivity() {

    companion object {

        private const val EXTRA_MODE = "extra-mode"
        private const val EXTRA_SID = "extra-sid"
        private const val EXTRA_TYPE = "extra-type"
        private const val EXTRA_VALUE = "extra-value"
        private const val EXTRA_ACCOUNT_EXISTS = "extra-account-exists"

        fun instance(
            fromContext: Context,
            sessionId: String,
            mode: RegisterActivity.Mode,
            type: RegisterActivity.Type,
            value: String,
            accountExists: Boolean
        ): Intent = Intent(
            fromContext,
            CodeVerificationTvActivity::class.java
        ).apply {
            // mode and type are stored through a typed putExtra overload, so they must be read
            // back with the matching getter and cast.
            putExtra(EXTRA_MODE, mode)
            putExtra(EXTRA_SID, sessionId)
            putExtra(EXTRA_TYPE, type)
            putExtra(EXTRA_VALUE, value)
            putExtra(EXTRA_ACCOUNT_EXISTS, accountExists)
        }
    }
}
