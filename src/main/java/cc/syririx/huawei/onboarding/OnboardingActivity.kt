/*
 * Signed-out start screen that picks a TV or phone layout and sends both sign-in and sign-up to
 * the registration screens. On TV the layout also shows the app version, and the buttons open
 * RegisterTvActivity. On the phone, a stored auth source first brings up the account reminder
 * sheet. Its positive answer opens RegisterActivity with that source, and its negative answer
 * opens it without one. instance saves any deep link from the incoming intent before it returns a
 * new intent.
 */
package cc.syririx.huawei.onboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.core.content.ContextCompat
import cc.syririx.huawei.BaseLocaleActivity
import cc.syririx.huawei.R
import cc.syririx.huawei.SharedPrefs
import cc.syririx.huawei.auth.RegisterActivity
import cc.syririx.huawei.auth.RegisterTvActivity
import cc.syririx.huawei.databinding.ActivityOnboardingBinding
import cc.syririx.huawei.databinding.ActivityOnboardingTvBinding
import cc.syririx.huawei.extensions.isTv
import cc.syririx.huawei.extensions.setOrientation
import cc.syririx.huawei.reminder.AccountReminderActionsHandler
import cc.syririx.huawei.reminder.AccountReminderFragment

/**
 * Shown when signed out: sign-in and sign-up buttons open RegisterActivity in Login or Register
 * mode (RegisterTvActivity on TV, whose login button leads on to TvLoginActivity). On the phone,
 * once an account has signed in here, the account reminder sheet offers that account first.
 */
open class OnboardingActivity : BaseLocaleActivity(), AccountReminderActionsHandler {
    companion object {
        /**
         * Only a view intent that has data saves a link. The returned intent has no extras, so the
         * link reaches later screens only through prefs.
         */
        fun instance(fromContext: Context, oldIntent: Intent?): Intent {
            // As on TV, a deep link from a view intent is saved to prefs and the original intent
            // is then dropped.
            if (oldIntent?.action == Intent.ACTION_VIEW && oldIntent.dataString != null) {
                SharedPrefs(fromContext).appLink = oldIntent.dataString
            }
            return Intent(fromContext, OnboardingActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
        setOrientation(this)

        // Both layouts have a login button and a register button, and only the binding class
        // differs. The two buttons are taken out here and wired once below.
        val loginButton: Button
        val registerButton: Button
        if (isTv(this)) {
            val binding = ActivityOnboardingTvBinding.inflate(layoutInflater)
            setContentView(binding.root)
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            binding.tvOnboardingVersion.text = getString(R.string.onboarding_version, packageInfo.versionName)
            loginButton = binding.btLogin
            registerButton = binding.btRegister
        } else {
            val binding = ActivityOnboardingBinding.inflate(layoutInflater)
            setContentView(binding.root)
            loginButton = binding.btLogin
            registerButton = binding.btRegister
        }

        loginButton.setOnClickListener { openRegister(RegisterActivity.Mode.Login) }
        registerButton.setOnClickListener { openRegister(RegisterActivity.Mode.Register) }
    }

    private fun openRegister(mode: RegisterActivity.Mode) {
        if (isTv(this)) {
            startActivity(RegisterTvActivity.instance(this, mode))
        } else {
            // A missing or empty source opens registration directly. Otherwise the sheet decides,
            // and its answer comes back through the handler methods below.
            val source = SharedPrefs(this).authSource()
            if (source.isNullOrEmpty()) {
                startActivity(RegisterActivity.instance(this, mode, null, null))
            } else {
                // The mode goes to the sheet and comes back in its callbacks, so the pressed
                // button's mode survives the detour.
                AccountReminderFragment(source, this, mode).show(supportFragmentManager, AccountReminderFragment.TAG)
            }
        }
    }

    override fun accountReminderPositiveAction(mode: RegisterActivity.Mode) {
        startActivity(RegisterActivity.instance(this, mode, null, SharedPrefs(this).authSource()))
    }

    override fun accountReminderNegativeAction(mode: RegisterActivity.Mode) {
        startActivity(RegisterActivity.instance(this, mode, null, null))
    }
}
