/*
 * Runs the sign-in and sign-up screen. It reads a Mode from the launching intent, sets labels and
 * buttons to match it, and offers several ways in: an email or phone number, a Facebook or Google
 * login, or, when the layout has a QR image, a code drawn as a QR image that is polled until it
 * yields a token. Typed input goes through identify*, which checks whether the account exists
 * against the mode, then verify*, which opens CodeVerificationActivity with the returned session
 * id. The Facebook and QR paths end in addDevice, then loadSession, which stores the tokens and
 * hands the session to receivedSession. The register button's enabled state serves as an in-flight
 * guard for identify calls. onResume and onPause attach and detach the keyboard listener, start
 * and cancel QR polling, and resume and pause the presenter.
 */
package cc.syririx.huawei.auth

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import cc.syririx.huawei.BaseLocaleActivity
import cc.syririx.huawei.R
import cc.syririx.huawei.SharedPrefs
import cc.syririx.huawei.analytics.Analytics
import cc.syririx.huawei.auth.google.GoogleAuth
import cc.syririx.huawei.extensions.domainizeText
import cc.syririx.huawei.extensions.getRootView
import cc.syririx.huawei.extensions.hideSoftKeyboardFromView
import cc.syririx.huawei.extensions.isTv
import cc.syririx.huawei.extensions.kickOutUserToStart
import cc.syririx.huawei.extensions.receivedSession
import cc.syririx.huawei.extensions.setOrientation
import cc.syririx.huawei.extensions.showError
import cc.syririx.huawei.extensions.size
import cc.syririx.huawei.help.HelpFragment
import cc.syririx.huawei.help.HelpFragmentCallback
import cc.syririx.huawei.managers.error.ErrorManager
import cc.syririx.huawei.recordings.RecordingsManager
import cc.syririx.huawei.repository.GeoResponse
import cc.syririx.huawei.repository.LoginSocialResponse
import cc.syririx.huawei.repository.ResultWrapper
import cc.syririx.huawei.usecases.auth.DeviceLimitReachedUseCase
import cc.syririx.huawei.verification.CodeVerificationActivity
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.material.textfield.TextInputLayout
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.journeyapps.barcodescanner.BarcodeEncoder
import java.net.URLEncoder
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Declared open, so it can be subclassed; viewModel and geoResponse are protected for that reason.
 * RegisterView gives the presenter the callbacks configure and inactiveTooLong, which are at the
 * end of the class.
 */
open class RegisterActivity : BaseLocaleActivity(), RegisterView {

    companion object {
        private const val EXTRA_MODE = "extra-mode"
        private const val EXTRA_VALUE = "extra-value"
        private const val EXTRA_AUTOLOGIN = "extra-autologin"

        /**
         * Builds the launch intent. The mode is required: onCreate throws if it is missing.
         * initialValue prefills the input field. autologin is handed to checkAutoLogin, which
         * accepts "facebook", "google", a value containing "@" or a value containing "+". The enum
         * travels as a Serializable extra and is read back with getSerializable.
         */
        fun instance(context: Context, mode: Mode, initialValue: String?, autologin: String?): Intent {
            val intent = Intent(context, RegisterActivity::class.java)
            intent.putExtra(EXTRA_MODE, mode)
            intent.putExtra(EXTRA_VALUE, initialValue)
            intent.putExtra(EXTRA_AUTOLOGIN, autologin)
            return intent
        }
    }

    /**
     * Register and Login choose the labels and the identify rules. Add has no branch of its own in
     * populateMode or in the login button handler. In registerOrLogin and verify* it falls on the
     * non-Login side.
     */
    enum class Mode {
        Register, Login, Add
    }

    /**
     * Passed to CodeVerificationActivity to say whether the code went to a phone number or an
     * email address.
     */
    enum class Type {
        Phone, Email
    }

    protected val viewModel: AuthViewModel by viewModels()
    /**
     * Set only when loadGeo succeeds, so it stays null until then, or for good if that request
     * fails. It is forwarded to the device-limit flow in addDevice.
     */
    protected var geoResponse: GeoResponse? = null

    private var registerButton: Button? = null
    private var loginButton: Button? = null
    private var emailField: TextInputLayout? = null

    private var domainsGroup: ViewGroup? = null
    private var socialGroup: ViewGroup? = null
    private var rootGroup: ViewGroup? = null
    private var orTextView: TextView? = null
    private var logoImageView: ImageView? = null
    private var qrImageView: ImageView? = null
    private var subtitleTextView: TextView? = null
    private var titleTextView: TextView? = null
    private var supportButton: Button? = null
    private var promoButton: Button? = null
    private var facebookButton: ImageButton? = null
    private var googleButton: ImageButton? = null
    private var gmailButton: Button? = null
    private var inboxButton: Button? = null
    private var yahooButton: Button? = null
    private var ukrnetButton: Button? = null

    /**
     * Created in onCreate. It must exist before onResume, which calls presenter.resume.
     */
    private lateinit var presenter: RegisterPresenter
    /**
     * Holds the last value whose verification send succeeded. verifyEmail and verifyPhone compare
     * against it to set their resend flag, and reset it to empty on error.
     */
    private var previousInput = ""

    /**
     * Koin's inject is lazy, so GoogleAuth is only built on the first Google tap, with this
     * activity passed as its parameter.
     */
    private val googleAuth : GoogleAuth by inject { parametersOf(this) }
    private val analytics: Analytics by inject()
    private val prefs: SharedPrefs by inject()
    private val errorManager: ErrorManager by inject()
    /**
     * Timer runs its tasks on a background thread. The poll posts checkCode through this
     * main-looper handler, because LiveData observation and view updates must happen on the main
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The QR code string last received from getCodeForQr. startCheckingCode refuses to poll when
     * it is null or empty, and checkCode sends it to getToken.
     */
    private var code: String? = null
    /**
     * At most one timer at a time: startCheckingCode cancels any previous one. It is also
     * cancelled in onPause, on a 404, when the token arrives, and when checkCode falls back to
     * requesting a new code.
     */
    private var checkCodeTimer: Timer? = null
    private val deviceLimitReachedUseCase = DeviceLimitReachedUseCase()

    private lateinit var facebookCallbackManager: CallbackManager

    /**
     * Set in onCreate before populateMode runs. The layout listener reads it too, which is fine
     * because that listener is only attached in onResume, after onCreate.
     */
    private lateinit var mode: Mode

    /**
     * Detects the soft keyboard from the bottom of the visible window frame. usableHeightMax keeps
     * the largest bottom seen so far. A drop of more than 200 px counts as the keyboard being
     * open: decorative and social views are hidden and the email domain shortcuts are shown.
     * Otherwise the reverse happens.
     */
    private val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
        private var usableHeightMax = 0

        override fun onGlobalLayout() {
            val usableHeightNow = computeUsableHeight()
            if (usableHeightNow > usableHeightMax) {
                usableHeightMax = usableHeightNow
            }
            // The margin is in raw pixels. Example: with a max of 1920, a bottom of 1100 is below
            // 1720, so the keyboard layout applies. A bottom of 1800 is not below 1720, so the
            // normal layout applies.
            if (usableHeightNow < usableHeightMax - 200) {
                orTextView?.visibility = View.GONE
                socialGroup?.visibility = View.GONE
                promoButton?.visibility = View.GONE
                logoImageView?.visibility = View.GONE
                // The title is only hidden when the small resource flag is set. On other
                // configurations it stays visible whether the keyboard is open or not.
                if (resources.getBoolean(R.bool.small)) {
                    titleTextView?.visibility = View.GONE
                }
                supportButton?.visibility = View.GONE
                domainsGroup?.visibility = View.VISIBLE

            } else {
                orTextView?.visibility = View.VISIBLE
                socialGroup?.visibility = View.VISIBLE
                // Repeats the onCreate rule that the promo button is never shown in Login mode, so
                // closing the keyboard does not bring it back.
                if (mode == Mode.Login) {
                    promoButton?.visibility = View.GONE
                } else {
                    promoButton?.visibility = View.VISIBLE
                }
                logoImageView?.visibility = View.VISIBLE
                if (resources.getBoolean(R.bool.small)) {
                    titleTextView?.visibility = View.VISIBLE
                }
                supportButton?.visibility = View.VISIBLE
                domainsGroup?.visibility = View.GONE
            }
        }
    }

    /**
     * Clears the field's error on any edit, so a validation message set by registerOrLogin or a
     * request does not stay after the user changes the input.
     */
    private val emailFieldWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            emailField?.error = null
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    /**
     * The order matters. The layout is picked first, then the views are bound, then the mode is
     * read, and only then does populateMode run, because it needs both. Auto-login runs last, once
     * every listener is wired.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
        setOrientation(this)
        if (isTv(this)) {
            setContentView(R.layout.activity_register_tv)
        } else {
            setContentView(R.layout.activity_register)
        }

        // Registered before any button can start a Facebook login, including the performClick that
        // checkAutoLogin may fire at the end of onCreate.
        prepareFacebookCallback()

        presenter = RegisterPresenter(this)

        registerButton = findViewById(R.id.bt_register)
        loginButton = findViewById(R.id.bt_login)

        orTextView = findViewById(R.id.or)
        socialGroup = findViewById(R.id.vg_social)

        emailField = findViewById(R.id.et_email)
        domainsGroup = findViewById(R.id.vg_domains)
        gmailButton = findViewById(R.id.bt_gmail)
        inboxButton = findViewById(R.id.bt_inbox)
        yahooButton = findViewById(R.id.bt_yahoo)
        ukrnetButton = findViewById(R.id.bt_ukrnet)
        googleButton = findViewById(R.id.bt_google)
        facebookButton = findViewById(R.id.bt_facebook)
        promoButton = findViewById(R.id.bt_promo)
        supportButton = findViewById(R.id.bt_support)
        qrImageView = findViewById(R.id.iv_qr)
        logoImageView = findViewById(R.id.iv_logo)
        titleTextView = findViewById(R.id.tv_title)
        subtitleTextView = findViewById(R.id.tv_subtitle)
        rootGroup = findViewById(R.id.vg_root)

        // A missing or wrongly typed mode extra makes the activity fail at once instead of running
        // with no mode.
        mode = intent.extras?.getSerializable(EXTRA_MODE) as? Mode
                ?: throw IllegalArgumentException("Please provide Mode in intent extras")
        populateMode()

        registerButton?.setOnClickListener {
            registerOrLogin()
        }
        // Tapping toggles the selected state. That state is later passed to
        // CodeVerificationActivity as a flag outside Login mode. It starts selected because of the
        // setter further down in onCreate.
        promoButton?.let { promoButton ->
            promoButton.setOnClickListener {
                promoButton.isSelected = !promoButton.isSelected
            }
            if (mode == Mode.Login) {
                promoButton.visibility = View.GONE
            } else {
                promoButton.visibility = View.VISIBLE
            }
        }
        // Switches between Login and Register. On phones and tablets it relaunches this activity
        // in the other mode, carrying over the typed text, and finishes this one so Back does not
        // return to it. On TV it opens TvLoginActivity with true when leaving Register.
        loginButton?.setOnClickListener {
            when (mode) {
                Mode.Login -> {
                    if (!isTv(this)) {
                        val emailOrPhone = emailField?.editText?.text?.toString()
                        startActivity(instance(this, Mode.Register, emailOrPhone, null))
                        finish()
                    } else {
                        startActivity(TvLoginActivity.newInstance(this, false, null))
                    }
                }
                Mode.Register -> {
                    if (!isTv(this)) {
                        val emailOrPhone = emailField?.editText?.text?.toString()
                        startActivity(instance(this, Mode.Login, emailOrPhone, null))
                        finish()
                    } else {
                        startActivity(TvLoginActivity.newInstance(this, true, null))
                    }
                }
                Mode.Add -> {

                }
            }
        }
        // The button is disabled on tap, and GoogleAuth gets the button along with whether this is
        // a registration.
        googleButton?.let { button ->
            button.visibility = View.VISIBLE
            button.setOnClickListener {
                button.isEnabled = false
                googleAuth.start(button, mode == Mode.Register)
            }
        }
        // The button is disabled on tap. It is enabled again by the FacebookCallback on cancel or
        // error, or through the result handling of proceedWithFacebookToken, addDevice and
        // loadSession.
        facebookButton?.let { button ->
            button.setOnClickListener {
                button.isEnabled = false
                LoginManager.getInstance().logInWithReadPermissions(this, listOf("public_profile"))
            }
        }
        supportButton?.setOnClickListener {
            showHelp()
        }
        // Only layouts that contain the QR image get TV resizing here and QR polling in onResume.
        if (qrImageView != null) {
            resizeForTv()
        }
        emailField?.editText?.addTextChangedListener(emailFieldWatcher)
        // The Done key does the same as the register button, but only while that button is
        // enabled, meaning no request is running. Returning false leaves the event unconsumed, so
        // the default IME action still runs.
        emailField?.editText?.setOnEditorActionListener { textView, actionId, keyEvent ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (registerButton?.isEnabled == true) {
                    registerOrLogin()
                }
            }
            return@setOnEditorActionListener false
        }
        promoButton?.isSelected = true
        // prepareInputField fills in EXTRA_VALUE after the text watcher is attached, so that
        // setText also clears any field error.
        prepareInputField()
        prepareDomains()
        loadGeo()
        // A Facebook or Google source clicks the matching button. An email or phone source goes
        // straight to verification and skips the identify step's existence check.
        checkAutoLogin(intent.getStringExtra(EXTRA_AUTOLOGIN))
    }

    /**
     * QR polling restarts from a fresh code on each resume, because onPause drops the timer.
     * Recording starts only on non-TV devices, while onPause stops it unconditionally.
     */
    override fun onResume() {
        super.onResume()
        getRootView(this).viewTreeObserver.addOnGlobalLayoutListener(listener)
        if (qrImageView != null) {
            getCodeForQr()
        }
        if (!isTv(this)) {
            RecordingsManager().startRecording()
        }
        presenter.resume(mode)
    }

    override fun onPause() {
        super.onPause()
        RecordingsManager().stopRecording()
        getRootView(this).viewTreeObserver.removeOnGlobalLayoutListener(listener)
        // Stops the five-second poll while the screen is not in the foreground.
        checkCodeTimer?.cancel()
        checkCodeTimer = null
        presenter.pause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwards the result to the Facebook callback manager, which is what triggers the
        // onSuccess, onCancel or onError registered in prepareFacebookCallback.
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Logs a sign-up or a sign-in depending on isNew, then registers the device. The !! operators
     * throw if either token is null, so callers must pass a response that has already been
     * checked, as proceedWithFacebookToken does with isValid.
     */
    fun loginCallback(response: LoginSocialResponse, method: String) {
        if (response.isNew) {
            analytics.logSignup(this, method)
        } else {
            analytics.logSignin(this, method)
        }
        addDevice(response.accessToken!!, response.refreshToken!!, response.isNew, method)
    }

    private fun checkAutoLogin(source: String?) {
        if (source == "facebook") {
            facebookButton?.performClick()
        } else if (source == "google") {
            googleButton?.performClick()
        } else if (source != null && source.contains("@")) {
            verifyEmail(source)
        } else if (source != null && source.contains("+")) {
            verifyPhone(source)
        }
    }

    /**
     * One callback manager per activity instance. The same manager must receive onActivityResult
     * for the callback to fire.
     */
    private fun prepareFacebookCallback() {
        facebookCallbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().registerCallback(facebookCallbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                proceedWithFacebookToken(result.accessToken.token)
            }

            override fun onCancel() {
                facebookButton?.isEnabled = true
            }

            override fun onError(error: FacebookException) {
                facebookButton?.isEnabled = true
            }
        })
    }

    /**
     * Registers this device, using the stored device id and the TV flag, with the given tokens.
     * Outcomes: 406 goes to the device-limit flow; any other error shows a message; a Success
     * whose body carries an error shows that error; a clean Success moves on to loadSession.
     * source is kept so it can be stored as the auth source.
     */
    private fun addDevice(accessToken: String, refreshToken: String, isNew: Boolean, source: String?) {
        viewModel.addDevice(accessToken, prefs.deviceId(), isTv(this)).observe(this) { wrapper ->
            if (wrapper is ResultWrapper.GenericError && wrapper.code == 406) {
                // The account's device limit is reached: the limit screen lets the user remove a
                // device and hands back the tokens, with which the device is added again.
                facebookButton?.isEnabled = true
                deviceLimitReachedUseCase(this, activityResultRegistry, accessToken, refreshToken, geoResponse) { access, refresh ->
                    addDevice(access, refresh, isNew, source)
                }
            } else if (wrapper is ResultWrapper.GenericError) {
                val message = errorManager.errorMessage(wrapper.error)
                showError(this@RegisterActivity, message)
                facebookButton?.isEnabled = true
            } else if (wrapper is ResultWrapper.Success) {
                // A Success wrapper can still carry an error code in its body. It is turned into a
                // message for the current default language tag.
                if (wrapper.value?.error != null) {
                    showError(this@RegisterActivity, errorManager.errorMessage(wrapper.value.error!!.errorCode, Locale.getDefault().toLanguageTag()))
                    facebookButton?.isEnabled = true
                } else {
                    loadSession(accessToken, refreshToken, isNew, source)
                }
            }
        }
    }

    /**
     * The tokens are written to SharedPrefs before the session is requested. On success the user
     * id and auth source are stored, analytics is told the user, and receivedSession takes over.
     */
    private fun loadSession(accessToken: String, refreshToken: String, isNew: Boolean, source: String?) {
        SharedPrefs(this).apply {
            this.accessToken = accessToken
            this.refreshToken = refreshToken
        }
        viewModel.session(accessToken).observe(this, { wrapper ->
            facebookButton?.isEnabled = true
            if (wrapper is ResultWrapper.GenericError) {
                val message = errorManager.errorMessage(wrapper.error)
                showError(this@RegisterActivity, message)
            } else if (wrapper is ResultWrapper.Success) {
                // Only the first session entry is used. An empty list, a null body or an error in
                // the body sends the user back to the start screen through kickOutUserToStart.
                val data = wrapper.value?.data?.firstOrNull()
                if (data != null && wrapper.value?.error == null) {
                    SharedPrefs(this).apply {
                        setUserId(data.dealer_id)
                        setAuthSource(source)
                    }
                    analytics.assignUser(data.dealer_id, this)
                    // The registration flag is true only in Register mode. Login and Add pass
                    // false.
                    receivedSession(this, data, isNew, null, mode == Mode.Register)
                } else {
                    kickOutUserToStart(this)
                }
            }
        })
    }

    /**
     * A null or empty token just enables the button again. Register mode calls the register
     * endpoint, and every other mode calls login. A valid response continues through loginCallback
     * with the method "facebook".
     */
    private fun proceedWithFacebookToken(token: String?) {
        if (token.isNullOrEmpty()) {
            facebookButton?.isEnabled = true
            return
        }
        (if (mode == Mode.Register) viewModel.registerWithFacebook(token) else viewModel.loginWithFacebook(token))
                .observe(this) { wrapper ->
                    if (wrapper is ResultWrapper.GenericError) {
                        val message = errorManager.errorMessage(wrapper.error)
                        showError(this@RegisterActivity, message)
                        facebookButton?.isEnabled = true
                    } else if (wrapper is ResultWrapper.Success) {
                        if (wrapper.value == null || !wrapper.value.isValid) {
                            showError(this, getString(R.string.facebook_auth_error))
                            facebookButton?.isEnabled = true
                        } else {
                            loginCallback(wrapper.value, "facebook")
                        }
                    }
                }
    }

    /**
     * Any path the help fragment reports is opened with ACTION_VIEW, so the system picks the app
     * that handles it.
     */
    private fun showHelp() {
        val fragment = HelpFragment(object : HelpFragmentCallback {
            override fun action(path: String) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(path)
                startActivity(intent)
            }
        })
        fragment.show(supportFragmentManager, "HelpFragment")
    }

    /**
     * Runs only on TV. Each dimension is computed by passing the screen width and a base value to
     * size. The !! casts require the logo, title, QR image, "or" text and login button to exist in
     * the TV layout.
     */
    private fun resizeForTv() {
        if (isTv(this)) {
            val width = resources.displayMetrics.widthPixels

            var layoutParams = logoImageView!!.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.width = size(this, width, 120)
            layoutParams.height = size(this, width, 120)
            layoutParams.topMargin = size(this, width, 48)
            layoutParams.leftMargin = size(this, width, 86)
            logoImageView?.layoutParams = layoutParams

            titleTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, size(this, width, 56).toFloat())
            layoutParams = titleTextView!!.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = size(this, width, 40)
            layoutParams.marginStart = size(this, width, 100)
            titleTextView?.layoutParams = layoutParams

            layoutParams = qrImageView!!.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = size(this, width, 64)
            layoutParams.width = size(this, width, 345)
            layoutParams.height = size(this, width, 345)
            qrImageView?.layoutParams = layoutParams

            qrImageView?.setPadding(size(this, width, 32), size(this, width, 32), size(this, width, 32), size(this, width, 32))

            // mutate() gives this view its own copy of the drawable's state, so changing the
            // corner radius does not affect other views that share the same background resource.
            var drawable = qrImageView?.background?.mutate()
            if (drawable is GradientDrawable) {
                drawable.cornerRadius = size(this, width, 32).toFloat()
            }
            qrImageView?.background = drawable

            val textViewsHolder = findViewById<ViewGroup>(R.id.vg_qr_texts)
            var textViewsHolderLayoutParams = textViewsHolder.layoutParams as ViewGroup.MarginLayoutParams
            textViewsHolderLayoutParams.marginStart = size(this, width, 48)
            textViewsHolder.layoutParams = textViewsHolderLayoutParams

            var textView = findViewById<TextView>(R.id.tv_qr_info1)
            layoutParams = textView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.bottomMargin = size(this, width, 40)
            textView.layoutParams = layoutParams
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size(this, width, 40).toFloat())

            textView = findViewById(R.id.tv_qr_info2)
            layoutParams = textView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.bottomMargin = size(this, width, 8)
            textView.layoutParams = layoutParams
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size(this, width, 40).toFloat())

            textView = findViewById(R.id.tv_qr_info3)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size(this, width, 21).toFloat())

            layoutParams = orTextView!!.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.bottomMargin = size(this, width, 32)
            orTextView?.layoutParams = layoutParams
            orTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, size(this, width, 24).toFloat())

            layoutParams = loginButton!!.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.bottomMargin = size(this, width, 80)
            loginButton?.layoutParams = layoutParams
            loginButton?.setTextSize(TypedValue.COMPLEX_UNIT_PX, size(this, width, 28).toFloat())
            val verticalPadding = size(this, width, 28)
            val horizontalPadding = size(this, width, 48)
            loginButton?.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)

            textView = findViewById(R.id.tv_onboarding_support)
            // Text size is 1.09% of the screen width in pixels. For example, a 1920 px wide screen
            // gives about 20.9 px.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 0.0109f)
            layoutParams = textView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.bottomMargin = size(this, width, 48)
            layoutParams.marginStart = size(this, width, 100)
            textView.layoutParams = layoutParams

            val packageInfo: PackageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            textView = findViewById(R.id.tv_onboarding_version)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 0.0109f)
            textView.text = getString(R.string.onboarding_version, packageInfo.versionName)
        }
    }

    /**
     * Each shortcut puts its domain into the current text through domainizeText. It then moves the
     * cursor to the end, because after setText the user would otherwise not be typing after the
     * inserted domain.
     */
    private fun prepareDomains() {
        gmailButton?.setOnClickListener {
            emailField?.editText?.let { editText ->
                editText.setText(domainizeText(context = this, domain = "@gmail.com", original = emailField?.editText?.text.toString()))
                editText.setSelection(emailField?.editText?.text.toString().length)
            }
        }
        inboxButton?.setOnClickListener {
            emailField?.editText?.let { editText ->
                editText.setText(domainizeText(context = this, domain = "@inbox.lv", original = emailField?.editText?.text.toString()))
                editText.setSelection(emailField?.editText?.text.toString().length)
            }
        }
        yahooButton?.setOnClickListener {
            emailField?.editText?.let { editText ->
                editText.setText(domainizeText(context = this, domain = "@yahoo.com", original = emailField?.editText?.text.toString()))
                editText.setSelection(emailField?.editText?.text.toString().length)
            }
        }
        ukrnetButton?.setOnClickListener {
            emailField?.editText?.let { editText ->
                editText.setText(domainizeText(context = this, domain = "@ukr.net", original = emailField?.editText?.text.toString()))
                editText.setSelection(emailField?.editText?.text.toString().length)
            }
        }
    }

    /**
     * Tapping the root background hides the keyboard, but only in layouts that have the input
     * field. The end icon is tinted with an ARGB color at alpha 0x88, so it is semi-transparent
     * white.
     */
    private fun prepareInputField() {
        if (emailField != null) {
            rootGroup?.setOnClickListener {
                hideSoftKeyboardFromView(emailField)
            }
        }
        emailField?.setEndIconTintList(ColorStateList.valueOf(Color.parseColor("#88ffffff")))

        if (intent.extras != null) {
            intent.extras?.getString(EXTRA_VALUE)?.let {
                emailField?.editText?.setText(it)
            }
        }
    }

    /**
     * Failures are ignored, so geoResponse stays null.
     */
    private fun loadGeo() {
        viewModel.verifyGeo().observe(this, { wrapper ->
            if (wrapper is ResultWrapper.Success) {
                geoResponse = wrapper.value
            }
        })
    }

    /**
     * Returns the bottom edge of the visible window frame, not a height. It shrinks when the
     * keyboard covers part of the window, which is what the layout listener compares.
     */
    private fun computeUsableHeight(): Int {
        val frame = Rect()
        getRootView(this).getWindowVisibleDisplayFrame(frame)
        return frame.bottom
    }

    /**
     * The subtitle is shown only in Register mode. On TV the title keeps its text from the layout,
     * and only the button labels change. Add mode leaves every label as the layout defines it.
     */
    private fun populateMode() {
        when (mode) {
            Mode.Login -> {
                subtitleTextView?.visibility = View.GONE
                registerButton?.setText(R.string.login_primary_action)

                if (isTv(this)) {
                    loginButton?.setText(R.string.login_primary_action_login_tv)
                } else {
                    titleTextView?.setText(R.string.login_title)
                    loginButton?.setText(R.string.login_secondary_action)
                }
            }
            Mode.Register -> {
                subtitleTextView?.visibility = View.VISIBLE
                registerButton?.setText(R.string.register_primary_action)

                if (isTv(this)) {
                    loginButton?.setText(R.string.login_primary_action_register_tv)
                } else {
                    titleTextView?.setText(R.string.register_title)
                    loginButton?.setText(R.string.register_secondary_action)
                }
            }
            Mode.Add -> {

            }
        }
    }

    /**
     * Asks for a fresh code. Only status "OK" together with a non-empty codeStr produces a QR
     * image and starts polling. Anything else shows an error, and no polling starts.
     */
    internal fun getCodeForQr() {
        viewModel.getCode().observe(this) { wrapper ->
            System.out.print(wrapper)
            if (wrapper is ResultWrapper.GenericError) {
                val message = errorManager.errorMessage(wrapper.error)
                showError(this@RegisterActivity, message)
            } else if (wrapper is ResultWrapper.Success) {
                if (wrapper.value?.status == "OK" && !wrapper.value.result?.codeStr.isNullOrEmpty()) {
                    generateQrFor(wrapper.value.result?.codeStr)
                } else {
                    showError(this@RegisterActivity, getString(R.string.error_generating_qr))
                }
            }
        }
    }

    /**
     * Stores the code for polling, then encodes a URI that carries the code and the URL-encoded
     * device brand and model. If encoding throws WriterException, no image is set and polling
     * never starts.
     */
    private fun generateQrFor(code: String?) {
        this.code = code
        val uri = "https://open.streaming.example/qr?code=" + code + "&device=" + URLEncoder.encode(Build.BRAND + " " + Build.MODEL, "utf-8")
        val writer = MultiFormatWriter()
        try {
            val matrix = writer.encode(uri, BarcodeFormat.QR_CODE, 500, 500)
            val encoder = BarcodeEncoder()
            val bitmap = encoder.createBitmap(matrix)
            // Trims 50 px from each edge of the rendered bitmap. A 500×500 bitmap becomes a
            // 400×400 one starting at (50, 50).
            qrImageView?.setImageBitmap(Bitmap.createBitmap(bitmap, 50, 50, bitmap.width - 100, bitmap.height - 100))
            startCheckingCode()
        } catch (e: WriterException) {
            e.printStackTrace()
        }
    }

    /**
     * Replaces any running timer. The first check comes after 1 s, then every 5 s on Timer's
     * fixed-delay schedule, each time posted to the main thread through handler.
     */
    private fun startCheckingCode() {
        checkCodeTimer?.cancel()
        checkCodeTimer = null
        if (code.isNullOrEmpty()) {
            return
        }
        checkCodeTimer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    handler.post {
                        checkCode()
                    }
                }
            }, 1000, 5000)
        }
    }

    /**
     * A 404 stops polling and shows a message whose dismiss action requests a new code. Other
     * errors with a message show it and leave polling running. An error without a message stops
     * polling and requests a new code. A Success with status "OK" and a token stops polling and
     * verifies the token. Any other Success leaves polling running.
     */
    private fun checkCode() {
        code?.let { code ->
            viewModel.getToken(code).observe(this) { wrapper ->
                System.out.print(wrapper)
                if (wrapper is ResultWrapper.GenericError) {
                    if (wrapper.code == 404) {
                        checkCodeTimer?.cancel()
                        checkCodeTimer = null
                        val message = errorManager.errorMessage("4221134", Locale.getDefault().toLanguageTag())
                        showError(this@RegisterActivity, message) {
                            getCodeForQr()
                        }
                    } else {
                        val message = wrapper.error?.let { errorManager.errorMessage(it) }
                        if (!message.isNullOrEmpty()) {
                            showError(this@RegisterActivity, message)
                        } else {
                            checkCodeTimer?.cancel()
                            checkCodeTimer = null
                            getCodeForQr()
                        }
                    }
                } else if (wrapper is ResultWrapper.Success) {
                    if (wrapper.value?.status == "OK" && !wrapper.value.result?.token.isNullOrEmpty()) {
                        checkCodeTimer?.cancel()
                        checkCodeTimer = null
                        verifyToken(wrapper.value.result?.token!!)
                    }
                }
            }
        }
    }

    /**
     * A valid token pair goes to addDevice as an existing account (isNew false) with no auth
     * source. An invalid or null response shows a generic error.
     */
    private fun verifyToken(token: String) {
        viewModel.verifyAccessToken(token).observe(this) { wrapper ->
            System.out.print(wrapper)
            if (wrapper is ResultWrapper.GenericError) {
                val message = errorManager.errorMessage(wrapper.error)
                showError(this@RegisterActivity, message)
            } else if (wrapper is ResultWrapper.Success) {
                if (wrapper.value != null && wrapper.value.valid()) {
                    addDevice(wrapper.value.accessToken!!, wrapper.value.refreshToken!!, false, null)
                } else {
                    showError(this@RegisterActivity, "Что-то пошло не так")
                }
            }
        }
    }

    /**
     * Outside Login mode only an email is accepted: a valid phone number still gets the field
     * error. In Login mode the phone check comes before the email check. The button is disabled
     * only after identify* has been called, because identify* returns at once when the button is
     * already disabled.
     */
    private fun registerOrLogin() {
        val input = emailField?.editText?.text.toString().trim()
        emailField?.error = null

        val phone = presenter.validPhone(input)
        val email = presenter.validEmail(input)
        if (mode != Mode.Login) { // Регистрация
            if (email) {
                identifyEmail(input)
                registerButton?.isEnabled = false
                return
            }
            emailField?.requestFocus()
            emailField?.error = ErrorManager.instance.errorMessage("4221163", Locale.getDefault().toLanguageTag())
            return
        }

        if (phone) {
            identifyPhone(input)
        } else {
            if (!email) { // не номер телефона и не email
                emailField?.requestFocus()
                // The "+" argument is filled into the message so it can show the expected phone
                // prefix.
                emailField?.error = getString(R.string.incorrect_phone_or_email, "+")
                return
            }
            identifyEmail(input)
        }
        emailField?.clearFocus()
        hideSoftKeyboardFromView(emailField)
        registerButton?.isEnabled = false
    }

    /**
     * Login requires exists to be true. Register requires a non-null response whose exists is
     * false or null. Any other combination shows the not-registered or already-registered error
     * and enables the button again.
     */
    private fun identifyEmail(value: String) {
        if (registerButton?.isEnabled == false) {
            return // чтобы не вызывать метод несколько раз, если уже нажали на кнопку
        }
        viewModel.identifyEmail(value).observe(this) { wrapper ->
            System.out.print(wrapper)
            if (wrapper is ResultWrapper.GenericError) {
                val message = errorManager.errorMessage(wrapper.error)
                emailField?.error = message
                registerButton?.isEnabled = true
            } else if (wrapper is ResultWrapper.Success) {
                when {
                    wrapper.value?.exists == true && mode == Mode.Login -> {
                        verifyEmail(value)
                    }
                    wrapper.value != null && wrapper.value.exists != true && mode == Mode.Register -> {
                        verifyEmail(value)
                    }
                    else -> {
                        emailField?.error = if (mode == Mode.Login) getString(R.string.not_registered_error) else getString(R.string.already_registered_error)
                        registerButton?.isEnabled = true
                    }
                }
            } else {
                registerButton?.isEnabled = true
            }
        }
    }

    /**
     * Uses the same existence rules as identifyEmail, and also clears the field error before
     * sending the code.
     */
    private fun identifyPhone(value: String) {
        if (registerButton?.isEnabled == false) {
            return // чтобы не вызывать метод несколько раз, если уже нажали на кнопку
        }
        viewModel.identifyPhone(value).observe(this) { wrapper ->
            System.out.print(wrapper)
            if (wrapper is ResultWrapper.GenericError) {
                val message = errorManager.errorMessage(wrapper.error)
                emailField?.error = message
                registerButton?.isEnabled = true
            } else if (wrapper is ResultWrapper.Success) {
                when {
                    wrapper.value?.exists == true && mode == Mode.Login -> {
                        emailField?.error = null
                        verifyPhone(value)
                    }
                    wrapper.value != null && wrapper.value.exists != true && mode == Mode.Register -> {
                        emailField?.error = null
                        verifyPhone(value)
                    }
                    else -> {
                        emailField?.error = if (mode == Mode.Login) getString(R.string.not_registered_error) else getString(R.string.already_registered_error)
                        registerButton?.isEnabled = true
                    }
                }
            } else {
                registerButton?.isEnabled = true
            }
        }
    }

    private fun verifyEmail(value: String) {
        // The resend flag is true when the same value was already sent successfully, i.e. a repeat
        // send to the same address. An error clears previousInput so the next attempt counts as
        // new.
        viewModel.verifyEmail(value, false, previousInput == value).observe(this) { wrapper ->
            registerButton?.isEnabled = true
            if (wrapper is ResultWrapper.GenericError) {
                previousInput = ""
                val message = errorManager.errorMessage(wrapper.error)
                emailField?.error = message
            } else if (wrapper is ResultWrapper.Success) {
                previousInput = value
                val response = wrapper.value
                // A non-empty sessionId opens code entry. accountExist defaults to true when
                // missing, and the promo flag is sent only outside Login mode (null in Login).
                // Without a sessionId, the body's error code is shown, or a fixed fallback code
                // when the body has none.
                if (!response?.sessionId.isNullOrEmpty()) {
                    startActivity(CodeVerificationActivity.instance(this, response!!.sessionId!!, mode, Type.Email, value, response.accountExist ?: true, if (mode != Mode.Login) promoButton?.isSelected else null))
                } else {
                    emailField?.error = errorManager.errorMessage(response?.error?.errorCode
                            ?: "4042022", Locale.getDefault().toLanguageTag())
                }
            }
        }
    }

    /**
     * Same flow as verifyEmail, but with Type.Phone. Example: the first send of "+100" has
     * previousInput "", so resend is false. Success sets previousInput to "+100", so sending again
     * passes resend true. An error resets it to "".
     */
    private fun verifyPhone(value: String) {
        viewModel.verifyPhone(value, false, previousInput == value).observe(this) { wrapper ->
            System.out.print(wrapper)
            registerButton?.isEnabled = true
            if (wrapper is ResultWrapper.GenericError) {
                previousInput = ""
                val message = errorManager.errorMessage(wrapper.error)
                emailField?.error = message
            } else if (wrapper is ResultWrapper.Success) {
                previousInput = value
                val response = wrapper.value
                if (!response?.sessionId.isNullOrEmpty()) {
                    startActivity(CodeVerificationActivity.instance(this, response!!.sessionId!!, mode, Type.Phone, value, response.accountExist
                            ?: true, if (mode != Mode.Login) promoButton?.isSelected else null))
                } else {
                    emailField?.error = errorManager.errorMessage(response?.error?.errorCode
                            ?: "4042022", Locale.getDefault().toLanguageTag())
                }
            }
        }
    }

    /**
     * Presenter callback: leaves this screen and sends the user back to the start.
     */
    override fun inactiveTooLong() {
        kickOutUserToStart(this)
    }

    /**
     * Changes only the hint. The rules in registerOrLogin still decide what input is accepted.
     */
    override fun configure(phone: Boolean) {
        if (phone) {
            emailField?.setHint(R.string.phone_or_email)
        } else {
            emailField?.setHint(R.string.email)
        }
    }
}
