/*
 * Takes an email or phone number typed on a TV and starts code verification for it. The extras
 * choose sign-up or sign-in mode, which sets the screen texts. proceed checks the input and asks
 * the view model whether an account exists for it. If the answer fits the mode, verify requests a
 * code and opens CodeVerificationTvActivity with the returned session id. The secondary button
 * reopens this screen in the other mode and carries the typed text over. The continue button is
 * disabled while a request runs and enabled again when its answer arrives.
 */
package cc.syririx.huawei.auth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.viewModels
import cc.syririx.huawei.BaseLocaleActivity
import cc.syririx.huawei.R
import cc.syririx.huawei.databinding.ActivityTvLoginBinding
import cc.syririx.huawei.extensions.domainizeText
import cc.syririx.huawei.extensions.hideSoftKeyboardFromView
import cc.syririx.huawei.extensions.setOrientation
import cc.syririx.huawei.extensions.showSoftKeyboard
import cc.syririx.huawei.managers.error.ErrorManager
import cc.syririx.huawei.repository.ResultWrapper
import cc.syririx.huawei.verification.CodeVerificationTvActivity
import java.util.Locale
import org.koin.android.ext.android.inject

/**
 * TV sign-in or sign-up by typing: a sign-up takes an email, a sign-in an email or a phone number.
 * The code sent to it is then typed in CodeVerificationTvActivity.
 */
class TvLoginActivity : BaseLocaleActivity(), FocusableCallback {

    companion object {
        private const val EXTRA_REGISTER = "extra-register"
        private const val EXTRA_VALUE = "extra-value"

        /**
         * value fills the input field in advance. register chooses the mode that onCreate reads
         * back, and a missing extra means sign-in.
         */
        fun newInstance(context: Context, register: Boolean, value: String?): Intent =
            Intent(context, TvLoginActivity::class.java).apply {
                putExtra(EXTRA_REGISTER, register)
                putExtra(EXTRA_VALUE, value)
            }
    }

    private val viewModel: AuthViewModel by viewModels()
    private val errorManager: ErrorManager by inject()
    private val presenter = RegisterPresenter(null)

    private lateinit var binding: ActivityTvLoginBinding
    private var register = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setOrientation(this)
        binding = ActivityTvLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        register = intent.getBooleanExtra(EXTRA_REGISTER, false)
        if (register) {
            binding.tvTitle.setText(R.string.register_title)
            binding.etInput.setHint(R.string.email)
            binding.tvSecondary.setText(R.string.tv_login_have_account)
            binding.btSecondary.setText(R.string.tv_login_to_login)
        } else {
            binding.tvTitle.setText(R.string.login_title)
            binding.etInput.setHint(R.string.phone_or_email)
            binding.tvSecondary.setText(R.string.tv_login_no_account)
            binding.btSecondary.setText(R.string.tv_login_to_register)
        }
        binding.btContinue.setText(if (register) R.string.register_primary_action else R.string.login_primary_action)
        binding.tvInputError.visibility = View.GONE
        binding.vgDomains.visibility = View.GONE
        // versionName can be null, and then the version label keeps its layout text.
        packageManager.getPackageInfo(packageName, 0).versionName?.let {
            binding.tvOnboardingVersion.text = getString(R.string.onboarding_version, it)
        }

        intent.getStringExtra(EXTRA_VALUE)?.let { binding.etInput.setText(it) }
        // The field reports focus changes to this activity through focusChanged, which shows or
        // hides the keyboard and the domain buttons.
        binding.etInput.callback = this
        // Done acts like the continue button only while that button is enabled, so a request
        // already running is not sent a second time. Returning false lets the editor's default
        // Done handling run as well.
        binding.etInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE && binding.btContinue.isEnabled) {
                proceed()
            }
            return@setOnEditorActionListener false
        }
        binding.btContinue.setOnClickListener { proceed() }
        binding.btSecondary.setOnClickListener {
            // The typed text goes to the new screen and this one finishes, so switching modes does
            // not stack screens.
            startActivity(newInstance(this, !register, binding.etInput.text?.toString()))
            finish()
        }
        prepareDomains()
    }

    /**
     * While the field has focus the keyboard and the email-domain shortcuts are shown.
     */
    override fun focusChanged(view: FocusableEditText, focused: Boolean) {
        if (focused) {
            showSoftKeyboard(view)
            // The domain buttons appear on first focus and stay visible after focus leaves; losing
            // focus only hides the keyboard.
            binding.vgDomains.visibility = View.VISIBLE
        } else {
            hideSoftKeyboardFromView(view)
        }
    }

    private fun prepareDomains() {
        val domains = mapOf(
            binding.btGmail to "@gmail.com",
            binding.btInbox to "@inbox.lv",
            binding.btYahoo to "@yahoo.com",
            binding.btUkrnet to "@ukr.net"
        )
        // For each button, domainizeText merges its domain into the current text, and the cursor
        // moves to the end so typing continues after the domain.
        domains.forEach { (button, domain) ->
            button.setOnClickListener {
                binding.etInput.setText(domainizeText(context = this, domain = domain, original = binding.etInput.text.toString()))
                binding.etInput.setSelection(binding.etInput.text.toString().length)
            }
        }
    }

    private fun showInputError(message: String) {
        binding.tvInputError.text = message
        binding.tvInputError.visibility = View.VISIBLE
    }

    /**
     * Same rules as RegisterActivity: a sign-up accepts only an email; a sign-in a phone first,
     * then an email.
     */
    private fun proceed() {
        // Both checks run on the trimmed text. For example, a valid phone number with no email is
        // refused in sign-up mode with the message for a fixed error code, while in sign-in mode
        // the same number passes.
        val input = binding.etInput.text.toString().trim()
        binding.tvInputError.visibility = View.GONE
        val phone = presenter.validPhone(input)
        val email = presenter.validEmail(input)
        if (register) {
            if (!email) {
                showInputError(errorManager.errorMessage("4221163", Locale.getDefault().toLanguageTag()))
                return
            }
        } else if (!phone && !email) {
            showInputError(getString(R.string.incorrect_phone_or_email, "+"))
            return
        }
        hideSoftKeyboardFromView(binding.etInput)
        binding.btContinue.isEnabled = false
        // Sign-in uses phone when both checks pass. Sign-up uses email, because only an input that
        // is a valid email gets this far in that mode.
        val type = if (!register && phone) RegisterActivity.Type.Phone else RegisterActivity.Type.Email
        val identify = if (type == RegisterActivity.Type.Phone) viewModel.identifyPhone(input) else viewModel.identifyEmail(input)
        identify.observe(this) { wrapper ->
            if (wrapper is ResultWrapper.GenericError) {
                binding.btContinue.isEnabled = true
                showInputError(errorManager.errorMessage(wrapper.error))
            } else if (wrapper is ResultWrapper.Success) {
                // The account must exist to sign in and must not exist to sign up.
                val exists = wrapper.value.exists == true
                // Sign-in needs exists to be true and sign-up needs it to be false. A null exists
                // counts as false, so it lets a sign-up through and refuses a sign-in.
                if (exists != register) {
                    verify(input, type)
                } else {
                    binding.btContinue.isEnabled = true
                    showInputError(getString(if (register) R.string.already_registered_error else R.string.not_registered_error))
                }
            } else {
                // Any other wrapper only enables the button again and shows no message.
                binding.btContinue.isEnabled = true
            }
        }
    }

    private fun verify(value: String, type: RegisterActivity.Type) {
        val request = if (type == RegisterActivity.Type.Phone) viewModel.verifyPhone(value, false, false) else viewModel.verifyEmail(value, false, false)
        request.observe(this) { wrapper ->
            binding.btContinue.isEnabled = true
            if (wrapper is ResultWrapper.GenericError) {
                showInputError(errorManager.errorMessage(wrapper.error))
            } else if (wrapper is ResultWrapper.Success) {
                val response = wrapper.value
                val sessionId = response.sessionId
                // A missing or empty session id opens no code screen. The message shown is for the
                // response's error code, or for a fixed code when the response has none.
                if (!sessionId.isNullOrEmpty()) {
                    val mode = if (register) RegisterActivity.Mode.Register else RegisterActivity.Mode.Login
                    // A missing accountExist is passed on as true.
                    startActivity(CodeVerificationTvActivity.instance(this, sessionId, mode, type, value, response.accountExist ?: true))
                } else {
                    showInputError(errorManager.errorMessage(response.error?.errorCode
                            ?: "4042022", Locale.getDefault().toLanguageTag()))
                }
            }
        }
    }
}
