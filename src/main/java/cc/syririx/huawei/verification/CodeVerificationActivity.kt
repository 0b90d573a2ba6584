/*
 * Reads its mode, session id and target from the intent that instance builds, then binds one of
 * two layouts: on TV a digit pad types into the hidden code field, and elsewhere the soft keyboard
 * does. A text watcher mirrors that field into six digit views and turns the primary button on or
 * off. verify sends the code with the current session id. Outside Add mode a good answer runs
 * addDevice and then loadSession, and each step turns the button back on when it fails; in Add
 * mode attached runs instead. A countdown keeps resend disabled, and a resend may replace the
 * session id that verify and changeValue use later.
 */
package cc.syririx.huawei.verification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelLazy
import cc.syririx.huawei.BaseLocaleActivity
import cc.syririx.huawei.R
import cc.syririx.huawei.SharedPrefs
import cc.syririx.huawei.analytics.Analytics
import cc.syririx.huawei.auth.AuthViewModel
import cc.syririx.huawei.auth.OttSessionStorage
import cc.syririx.huawei.auth.RegisterActivity
import cc.syririx.huawei.databinding.ActivityVerificationBinding
import cc.syririx.huawei.databinding.ActivityVerificationTvBinding
import cc.syririx.huawei.extensions.hideSoftKeyboardFromView
import cc.syririx.huawei.extensions.isTv
import cc.syririx.huawei.extensions.kickOutUserToStart
import cc.syririx.huawei.extensions.receivedSession
import cc.syririx.huawei.extensions.setOrientation
import cc.syririx.huawei.extensions.showError
import cc.syririx.huawei.extensions.showSoftKeyboard
import cc.syririx.huawei.help.HelpFragment
import cc.syririx.huawei.help.HelpFragmentCallback
import cc.syririx.huawei.managers.error.ErrorManager
import cc.syririx.huawei.repository.GeoResponse
import cc.syririx.huawei.repository.ResultWrapper
import cc.syririx.huawei.usecases.auth.DeviceLimitReachedUseCase
import java.util.Locale

/**
 * Takes the 6-digit code sent to an email or phone. In Register and Login mode a right code signs
 * the user in (add device, load session, home screen); in Add mode it attaches the email or phone
 * to the signed-in account and closes.
 */
open class CodeVerificationActivity : BaseLocaleActivity() {

    companion object {
        private const val EXTRA_MODE = "extra-mode"
        private const val EXTRA_SID = "extra-sid"
        private const val EXTRA_TYPE = "extra-type"
        private const val EXTRA_VALUE = "extra-value"
        private const val EXTRA_ACCOUNT_EXISTS = "extra-account-exists"
        private const val EXTRA_PROMO = "extra-promo"

        /**
         * 60 seconds before the code can be sent again.
         */
        private const val RESEND_DELAY = 60_000L

        /**
         * Builds the start intent. Mode and type travel as Serializable extras, which onCreate
         * casts back. value is the email or phone shown on screen, and it later becomes the saved
         * auth source.
         */
        fun instance(
            context: Context,
            sessionId: String,
            mode: RegisterActivity.Mode,
            type: RegisterActivity.Type,
            value: String,
            accountExists: Boolean,
            promo: Boolean?
        ): Intent = Intent(context, CodeVerificationActivity::class.java).apply {
            putExtra(EXTRA_MODE, mode)
            putExtra(EXTRA_SID, sessionId)
            putExtra(EXTRA_TYPE, type)
            putExtra(EXTRA_VALUE, value)
            putExtra(EXTRA_ACCOUNT_EXISTS, accountExists)
            // Absent when null, so the reader gets null back.
            promo?.let { putExtra(EXTRA_PROMO, it) }
        }
    }

    /**
     * ViewModelLazy creates this on first read, from the given store and factory. Every backend
     * call of this screen except the geo lookup goes through it.
     */
    private val viewModel: VerificationViewModel by ViewModelLazy(
        VerificationViewModel::class,
        CodeVerificationActivityViewModelStore(this),
        CodeVerificationActivityDefaultFactory(this)
    )
    /**
     * Used only by loadGeo.
     */
    private val authViewModel: AuthViewModel by ViewModelLazy(
        AuthViewModel::class,
        CodeVerificationActivityViewModelStoreAlt(this),
        CodeVerificationActivityDefaultFactoryAlt(this)
    )
    /**
     * Resolved on first use, not when the activity is constructed.
     */
    private val analytics: Analytics by lazy(CodeVerificationActivityInjectAnalytics(this, null, null))
    private val errorManager: ErrorManager by lazy(CodeVerificationActivityInjectErrorManager(this, null, null))
    private val prefs: SharedPrefs by lazy(CodeVerificationActivityInjectSharedPrefs(this, null, null))

    /**
     * Decides how raw input is normalized and when a code is valid. The watcher and verify both
     * ask it, so they judge a code the same way.
     */
    private val presenter = VerificationCodePresenter()
    /**
     * Invoked only when adding the device fails with 406.
     */
    private val deviceLimitReachedUseCase = DeviceLimitReachedUseCase()

    /**
     * Assigned in onCreate before any view is bound; reading them earlier throws.
     */
    private lateinit var mode: RegisterActivity.Mode
    private lateinit var type: RegisterActivity.Type
    private lateinit var sessionId: String
    private lateinit var value: String
    /**
     * Chooses between the sign-in and sign-up analytics events, and its negation becomes isNew; it
     * is true when the extra is absent.
     */
    private var accountExists = true
    /**
     * Null when the caller passed none; it is handed unchanged to receivedSession.
     */
    private var promo: Boolean? = null
    /**
     * Set once in onCreate. It picks the layout and the countdown text, and it is sent with
     * addDevice.
     */
    private var tv = false
    /**
     * Stays null until loadGeo succeeds, and always in Add mode; it is only passed on to the
     * device-limit flow.
     */
    private var geoResponse: GeoResponse? = null

    /**
     * Filled from whichever binding onCreate inflates. Both layouts supply the same set, so the
     * rest of the class never checks which one is in use.
     */
    private lateinit var codeField: EditText
    private lateinit var codeViews: List<TextView>
    private lateinit var errorTextView: TextView
    private lateinit var primaryButton: Button
    private lateinit var secondaryButton: Button
    private lateinit var againButton: Button

    /**
     * The running resend countdown, or null after onDestroy.
     */
    private var timer: CountDownTimer? = null

    private val codeWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            val text = s?.toString() ?: ""
            val code = presenter.normalizedCode(text)
            // Longer input is cut back to six characters.
            if (code != text) {
                // setText fires this watcher again with the shortened text, which then equals its
                // normalized form and takes the path below; returning here keeps that work from
                // running twice. The cursor is moved to the end so that later input appends.
                codeField.setText(code)
                codeField.setSelection(code.length)
                return
            }
            // Any edit hides the last error.
            errorTextView.visibility = View.GONE
            showCode(code)
            // verify refuses while this is off, so an invalid code cannot be sent from the button
            // or from the keyboard's done key.
            primaryButton.isEnabled = presenter.valid(code)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setOrientation(this)
        tv = isTv(this)

        // Mode and session id are required, and the activity throws when either is missing. Type,
        // value and accountExists fall back to Email, an empty string and true.
        val extras = intent.extras ?: throw IllegalArgumentException("Please provide Mode in intent extras")
        mode = extras.getSerializable(EXTRA_MODE) as? RegisterActivity.Mode
                ?: throw IllegalArgumentException("Please provide Mode in intent extras")
        type = extras.getSerializable(EXTRA_TYPE) as? RegisterActivity.Type ?: RegisterActivity.Type.Email
        sessionId = extras.getString(EXTRA_SID) ?: throw IllegalArgumentException("Please provide session id in intent extras")
        value = extras.getString(EXTRA_VALUE) ?: ""
        accountExists = extras.getBoolean(EXTRA_ACCOUNT_EXISTS, true)
        // containsKey keeps an absent promo as null rather than false, matching how instance
        // leaves it out.
        promo = if (extras.containsKey(EXTRA_PROMO)) extras.getBoolean(EXTRA_PROMO) else null

        val subtitle = getString(if (type == RegisterActivity.Type.Email) R.string.verification_subtitle_email else R.string.verification_subtitle_phone)
        // The TV layout puts subtitle and value on one line and adds a digit pad; the other layout
        // shows them apart and adds a support button.
        if (tv) {
            val binding = ActivityVerificationTvBinding.inflate(layoutInflater)
            setContentView(binding.root)
            codeField = binding.etCode
            codeViews = listOf(binding.tvCode1, binding.tvCode2, binding.tvCode3, binding.tvCode4, binding.tvCode5, binding.tvCode6)
            errorTextView = binding.tvError
            primaryButton = binding.btPrimary
            secondaryButton = binding.btSecondary
            againButton = binding.btAgain
            binding.tvTitle.setText(R.string.verification_title)
            binding.tvSubtitle.text = subtitle + " " + value
            // The digit pad types into the hidden code field; OK verifies.
            val digits = listOf(binding.btDigit0, binding.btDigit1, binding.btDigit2, binding.btDigit3, binding.btDigit4,
                    binding.btDigit5, binding.btDigit6, binding.btDigit7, binding.btDigit8, binding.btDigit9)
            // The list index is the digit itself, so the button at index 7 appends "7".
            digits.forEachIndexed { digit, button ->
                button.setOnClickListener { codeField.append(digit.toString()) }
            }
            // Drops the last character, after which the watcher redraws the boxes and checks
            // validity again; an empty field is left alone.
            binding.ibDigitDelete.setOnClickListener {
                val text = codeField.text.toString()
                if (text.isNotEmpty()) codeField.setText(text.substring(0, text.length - 1))
            }
            binding.btDigitOk.setOnClickListener { verify() }
            // versionName may be null, and then the version line keeps the text it has in the
            // layout.
            packageManager.getPackageInfo(packageName, 0).versionName?.let {
                binding.tvOnboardingVersion.text = getString(R.string.onboarding_version, it)
            }
            // Gives D-pad focus a starting point on the pad.
            binding.btDigit1.requestFocus()
        } else {
            val binding = ActivityVerificationBinding.inflate(layoutInflater)
            setContentView(binding.root)
            codeField = binding.etCode
            codeViews = listOf(binding.tvCode1, binding.tvCode2, binding.tvCode3, binding.tvCode4, binding.tvCode5, binding.tvCode6)
            errorTextView = binding.tvError
            primaryButton = binding.btPrimary
            secondaryButton = binding.btSecondary
            againButton = binding.btAgain
            binding.tvTitle.setText(R.string.verification_title)
            binding.tvSubtitle.text = subtitle
            binding.tvValue.text = value
            binding.btSupport.setOnClickListener { showHelp() }
            // Tapping the digits brings up the keyboard for the hidden code field.
            binding.vgRoot.setOnClickListener { showSoftKeyboard(codeField) }
            // Each digit box also opens the keyboard, since typing goes into the hidden field
            // rather than into the boxes.
            codeViews.forEach { it.setOnClickListener { showSoftKeyboard(codeField) } }
        }

        errorTextView.visibility = View.GONE
        primaryButton.isEnabled = false
        codeField.addTextChangedListener(codeWatcher)
        // Done verifies only while the button is enabled. Returning false leaves the event
        // unconsumed, so the keyboard's own handling of done still runs.
        codeField.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE && primaryButton.isEnabled) {
                verify()
            }
            return@setOnEditorActionListener false
        }
        primaryButton.setOnClickListener { verify() }
        secondaryButton.setOnClickListener { changeValue() }
        againButton.setOnClickListener { resend() }
        showCode("")
        // Resend is locked from the moment the screen opens.
        startCountdown()
        // The geo answer is fetched only in the sign-in modes, ahead of a possible device-limit
        // screen.
        if (mode != RegisterActivity.Mode.Add) {
            loadGeo()
        }
    }

    override fun onDestroy() {
        // Stops ticks that would otherwise keep writing to the resend button after the activity is
        // gone.
        timer?.cancel()
        timer = null
        super.onDestroy()
    }

    /**
     * Writes one character per box and blanks the rest. For "123", boxes 1 to 3 show 1, 2 and 3,
     * and boxes 4 to 6 are empty; characters past the sixth are not shown.
     */
    private fun showCode(code: String) {
        codeViews.forEachIndexed { index, textView ->
            textView.text = if (index < code.length) code[index].toString() else ""
        }
    }

    private fun showCodeError(message: String) {
        errorTextView.text = message
        errorTextView.visibility = View.VISIBLE
    }

    /**
     * The resend button stays disabled while the countdown runs and shows the seconds left.
     */
    private fun startCountdown() {
        // Cancelling the old timer first keeps two countdowns from writing to the same button
        // after a resend.
        timer?.cancel()
        againButton.isEnabled = false
        // Ticks every 1000 ms over 60 000 ms, so the label changes about once a second until
        // onFinish enables the button.
        timer = object : CountDownTimer(RESEND_DELAY, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                againButton.text = if (tv) {
                    SpanFormatter.getText(this@CodeVerificationActivity, R.string.verification_resend_in_tv, CodeVerificationActivitySecondsLeftTv(millisUntilFinished))
                } else {
                    SpanFormatter.getText(this@CodeVerificationActivity, R.string.verification_resend_in, CodeVerificationActivitySecondsLeft(millisUntilFinished))
                }
            }

            override fun onFinish() {
                againButton.isEnabled = true
                againButton.setText(R.string.verification_resend)
            }
        }.start()
    }

    private fun resend() {
        // Disabled at once so that repeated taps send one request. Each failure path below enables
        // it again, while success leaves it to the new countdown.
        againButton.isEnabled = false
        viewModel.resendCode(sessionId).observe(this) { wrapper ->
            if (wrapper is ResultWrapper.Success) {
                val response = wrapper.value
                if (response.error != null) {
                    againButton.isEnabled = true
                    // When the response carries an error without a code, a fixed fallback code
                    // selects the message.
                    showCodeError(errorManager.errorMessage(response.error.errorCode
                            ?: "4042022", Locale.getDefault().toLanguageTag()))
                } else {
                    // A non-empty session id from the server replaces the old one, and verify,
                    // resend and changeValue use it from then on; a missing or empty one keeps the
                    // old id.
                    response.sessionId?.takeIf { it.isNotEmpty() }?.let { sessionId = it }
                    // Clearing the field also clears the six boxes through the watcher.
                    codeField.setText("")
                    startCountdown()
                }
            } else if (wrapper is ResultWrapper.GenericError) {
                againButton.isEnabled = true
                showCodeError(errorManager.errorMessage(wrapper.error))
            } else {
                againButton.isEnabled = true
            }
        }
    }

    private fun verify() {
        val code = codeField.text.toString().trim()
        if (!presenter.valid(code)) {
            showCodeError(getString(R.string.verification_incorrect_code))
            return
        }
        // The button doubles as an in-flight flag. It is turned off below while the request runs,
        // so a second OK or done press stops here.
        if (!primaryButton.isEnabled) {
            return
        }
        hideSoftKeyboardFromView(codeField)
        primaryButton.isEnabled = false
        viewModel.verifyCode(code, sessionId, mode).observe(this) { wrapper ->
            if (wrapper is ResultWrapper.GenericError) {
                primaryButton.isEnabled = true
                showCodeError(errorManager.errorMessage(wrapper.error))
            } else if (wrapper is ResultWrapper.Success) {
                val response = wrapper.value
                val accessToken = response.accessToken
                val refreshToken = response.refreshToken
                // A success response still counts as failed when it holds an error or lacks either
                // token. The server's own message is shown if there is one, otherwise a fixed
                // code's message.
                if (response.error != null || accessToken.isNullOrEmpty() || refreshToken.isNullOrEmpty()) {
                    primaryButton.isEnabled = true
                    showCodeError(response.error?.errorMessage ?: errorManager.errorMessage("4221100", Locale.getDefault().toLanguageTag()))
                } else if (mode == RegisterActivity.Mode.Add) {
                    attached(accessToken, refreshToken)
                } else {
                    val method = if (type == RegisterActivity.Type.Email) "email" else "phone"
                    if (accountExists) {
                        analytics.logSignin(this, method)
                    } else {
                        analytics.logSignup(this, method)
                    }
                    // isNew is the negation of accountExists, and the typed email or phone becomes
                    // the auth source that loadSession saves.
                    addDevice(accessToken, refreshToken, !accountExists, value)
                }
            } else {
                primaryButton.isEnabled = true
            }
        }
    }

    /**
     * Add mode: the account now carries the email or phone; its fresh tokens and session are kept
     * and the screen closes.
     */
    private fun attached(accessToken: String, refreshToken: String) {
        // The tokens are stored whatever the session request returns.
        prefs.accessToken = accessToken
        prefs.refreshToken = refreshToken
        // The screen closes on any result. The stored session is replaced only when the request
        // succeeds with at least one entry.
        viewModel.authenticateUser(accessToken).observe(this) { wrapper ->
            if (wrapper is ResultWrapper.Success) {
                wrapper.value.data?.firstOrNull()?.let { OttSessionStorage.instance.session = it }
            }
            finish()
        }
    }

    private fun addDevice(accessToken: String, refreshToken: String, isNew: Boolean, source: String) {
        // Sent with the device id from prefs and the tv flag.
        viewModel.addDevice(accessToken, prefs.deviceId(), tv).observe(this) { wrapper ->
            if (wrapper is ResultWrapper.GenericError && wrapper.code == 406) {
                // The account's device limit is reached: the limit screen lets the user remove a
                // device and hands back the tokens, with which the device is added again.
                primaryButton.isEnabled = true
                // The callback repeats this whole step with the tokens the limit screen returns,
                // keeping isNew and source, so another 406 runs the flow again.
                deviceLimitReachedUseCase(this, activityResultRegistry, accessToken, refreshToken, geoResponse) { access, refresh ->
                    addDevice(access, refresh, isNew, source)
                }
            } else if (wrapper is ResultWrapper.GenericError) {
                primaryButton.isEnabled = true
                showError(this, errorManager.errorMessage(wrapper.error))
            } else if (wrapper is ResultWrapper.Success) {
                val error = wrapper.value.error
                if (error != null) {
                    primaryButton.isEnabled = true
                    // An error inside a success response is shown as a general error, not under
                    // the code field, and the session is not loaded.
                    showError(this, errorManager.errorMessage(error.errorCode, Locale.getDefault().toLanguageTag()))
                } else {
                    loadSession(accessToken, refreshToken, isNew, source)
                }
            } else {
                primaryButton.isEnabled = true
            }
        }
    }

    private fun loadSession(accessToken: String, refreshToken: String, isNew: Boolean, source: String) {
        // Tokens are saved before the session request, as RegisterActivity does.
        prefs.accessToken = accessToken
        prefs.refreshToken = refreshToken
        // The button comes back on for every answer.
        viewModel.authenticateUser(accessToken).observe(this) { wrapper ->
            primaryButton.isEnabled = true
            if (wrapper is ResultWrapper.GenericError) {
                showError(this, errorManager.errorMessage(wrapper.error))
            } else if (wrapper is ResultWrapper.Success) {
                val data = wrapper.value.data?.firstOrNull()
                // Needs both a first session entry and no error; anything else sends the user back
                // to the start screen.
                if (data != null && wrapper.value.error == null) {
                    // dealer_id becomes both the stored user id and the analytics user.
                    prefs.setUserId(data.dealer_id)
                    prefs.setAuthSource(source)
                    analytics.assignUser(data.dealer_id, this)
                    // The last flag is true only in Register mode.
                    receivedSession(this, data, isNew, promo, mode == RegisterActivity.Mode.Register)
                } else {
                    kickOutUserToStart(this)
                }
            }
        }
    }

    /**
     * Back to the previous screen to change the email or phone; the open verification session is
     * dropped on the backend first.
     */
    private fun changeValue() {
        // finish runs whatever deleteSession returns, so the screen also closes when the delete
        // fails.
        viewModel.deleteSession(sessionId, getString(R.string.verification_session_key)).observe(this) {
            finish()
        }
    }

    private fun loadGeo() {
        // Failures are ignored, and geoResponse then stays null.
        authViewModel.verifyGeo().observe(this) { wrapper ->
            if (wrapper is ResultWrapper.Success) {
                geoResponse = wrapper.value
            }
        }
    }

    private fun showHelp() {
        // The help sheet hands back a path, which is opened with an ACTION_VIEW intent.
        val fragment = HelpFragment(object : HelpFragmentCallback {
            override fun action(path: String) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = android.net.Uri.parse(path)
                startActivity(intent)
            }
        })
        fragment.show(supportFragmentManager, "HelpFragment")
    }
}
