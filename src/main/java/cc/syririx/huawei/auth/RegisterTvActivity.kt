/*
 * Builds launch intents for the TV register screen, storing the requested Mode under an extra key
 * private to this class.
 */
package cc.syririx.huawei.auth

import android.content.Context
import android.content.Intent

class RegisterTvActivity: RegisterActivity() {

    companion object {

        private const val EXTRA_MODE = "extra-mode"

        fun instance(context: Context, mode: Mode) = Intent(context, RegisterTvActivity::class.java).apply {
            putExtra(EXTRA_MODE, mode)
        }
    }
}
