/*
 * Runs sign-up and sign-in end to end under Robolectric, starting from CleanStartActivity and
 * going through the splash, onboarding, RegisterActivity and code verification, to the home tabs
 * or MainActivity. Codes are read from Screens.backend, and screens are opened from the intents
 * each step starts, so the real navigation is followed. Google and Facebook results are handed
 * back through receiveResult, with intents built the way those SDKs build theirs. The device-limit
 * screen, TV sign-in by QR code and the reminder of the last account are also covered, with the
 * television qualifier used for TV cases. Unlike the profile package's call, the call helper here
 * uses OkHttp, always sends the identifier "another-device" and returns the raw body string.
 */
package cc.syririx.huawei.signin

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cc.syririx.huawei.MainActivity
import cc.syririx.huawei.R
import cc.syririx.huawei.Screens
import cc.syririx.huawei.SharedPrefs
import cc.syririx.huawei.TabsActivity
import cc.syririx.huawei.auth.OttSessionStorage
import cc.syririx.huawei.auth.RegisterActivity
import cc.syririx.huawei.auth.limit.AuthDeviceLimitActivity
import cc.syririx.huawei.devices.DevicesAdapter
import cc.syririx.huawei.devices.delete.DevicesDeleteFragment
import cc.syririx.huawei.onboarding.OnboardingActivity
import cc.syririx.huawei.profile.sheet
import cc.syririx.huawei.reminder.AccountReminderFragment
import cc.syririx.huawei.start.CleanStartActivity
import cc.syririx.huawei.trial.TrialFragment
import cc.syririx.huawei.verification.CodeVerificationActivity
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.FacebookActivity
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.Status
import com.google.android.material.textfield.TextInputLayout
import java.time.Duration
import java.util.Base64
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Jobs 4 to 8 and 22: sign-up and sign-in by email and phone, the code, Google, TV by QR, the device limit, sign-in after logout. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    /**
     * JUnit runs this after each test, failed ones included, so Screens.reset is never skipped.
     */
    @After
    fun tearDown() = Screens.reset()

    /** From the launcher through the splash to onboarding, whose [button] opens the sign-in screen. */
    private fun fromOnboarding(button: Int): RegisterActivity {
        // Each !! below fails the test right there if a step starts no next screen.
        val launcher = Screens.launch(CleanStartActivity::class.java)
        val splash = Screens.open(Screens.nextStarted(launcher)!!)!!
        // Screens.endVideos is called on the splash's views before the splash is expected to start
        // onboarding.
        Screens.endVideos(splash.window.decorView)
        val onboarding = Screens.open(Screens.nextStarted(splash)!!)!!
        onboarding.findViewById<Button>(button).performClick()
        // The cast throws if the onboarding button opens anything but RegisterActivity.
        return Screens.open(Screens.nextStarted(onboarding)!!) as RegisterActivity
    }

    /**
     * The et_email id belongs to the TextInputLayout, so error is read from it and text goes
     * through its editText.
     */
    private fun field(screen: Activity) = screen.findViewById<TextInputLayout>(R.id.et_email)

    /** Types [value] and taps the primary button; returns the screen that opens next, if any. */
    private fun submit(screen: RegisterActivity, value: String): Intent? {
        field(screen).editText!!.setText(value)
        // The same bt_register button is the primary action in both register and login modes.
        screen.findViewById<Button>(R.id.bt_register).performClick()
        return Screens.nextStarted(screen)
    }

    private fun enterCode(screen: Activity, code: String) {
        // The code is set straight on the view instead of typed key by key.
        screen.findViewById<TextView>(R.id.et_code).text = code
        screen.findViewById<Button>(R.id.bt_primary).performClick()
    }

    /**
     * The !! makes a missing intent fail here instead of inside Screens.open.
     */
    private fun verification(intent: Intent?) = Screens.open(intent!!) as CodeVerificationActivity

    /**
     * JUnit creates a new test instance for each test method, so each test gets its own client.
     */
    private val http = OkHttpClient()

    /** A call to the backend stand-in's HTTP API, as another device would make it. */
    private fun call(method: String, path: String, token: String?, body: String?): String {
        // The path is appended as given, so callers here pass paths without a leading slash, such
        // as "v3/devices".
        val request = Request.Builder().url(Screens.backend.url() + path)
            .method(method, body?.toRequestBody("application/json".toMediaType()))
            .apply { if (token != null) header("Authorization", "Bearer $token") }
            .header("X-Unique-Device-Identifier", "another-device")
            .build()
        // Returns the body whatever the status is, and use closes the response after reading it.
        return http.newCall(request).execute().use { it.body!!.string() }
    }

    /**
     * Gives an EXACTLY MeasureSpec, so the RecyclerView can be given a fixed size and lay out its
     * rows.
     */
    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

    /**
     * Takes the second dot-separated part of the token, decodes it with the URL-safe Base64
     * decoder (padding not required) and reads its "id" field from the JSON.
     */
    private fun dealerId(accessToken: String) =
        JSONObject(String(Base64.getUrlDecoder().decode(accessToken.split(".")[1]))).getString("id")

    @Test
    fun signUpByEmailShowsTrialThenHome() {
        val email = Screens.uniqueEmail()
        val register = fromOnboarding(R.id.bt_register)
        val screen = verification(submit(register, email))
        // The code the backend issued for this address is entered, so the request goes through as
        // a real sign-up.
        enterCode(screen, Screens.backend.lastCode(email)!!)

        // A new account is shown TrialFragment on the verification screen before it can reach
        // home.
        assertTrue(Screens.waitFor { screen.supportFragmentManager.findFragmentByTag("TrialFragment") != null })
        val trial = screen.supportFragmentManager.findFragmentByTag("TrialFragment") as TrialFragment
        assertEquals(email, OttSessionStorage.instance.session?.email)
        // The trial sheet's connect button is what leads on to TabsActivity.
        trial.dialog!!.findViewById<Button>(R.id.bt_connect).performClick()
        assertEquals(TabsActivity::class.java.name, Screens.nextStarted(screen)?.component?.className)
    }

    @Test
    fun signInByPhoneReachesHome() {
        // "+1666" followed by a number from 1,000,000 to 9,999,999; a remainder of 5 gives
        // 1000005, so the phone is "+16661000005".
        val phone = "+1666" + (1000000 + System.nanoTime() % 9000000)
        // The account exists before login, so the login goes to code verification instead of
        // failing.
        Screens.backend.createAccount(null, phone)
        val register = fromOnboarding(R.id.bt_login)
        val screen = verification(submit(register, phone))
        enterCode(screen, Screens.backend.lastCode(phone)!!)

        assertEquals(TabsActivity::class.java.name, Screens.nextStarted(screen)?.component?.className)
        assertEquals(phone, OttSessionStorage.instance.session?.phone)
    }

    @Test
    fun wrongCodeShowsBackendErrorAndResendRestartsCountdown() {
        val email = Screens.uniqueEmail()
        Screens.backend.createAccount(email, null)
        val screen = verification(submit(fromOnboarding(R.id.bt_login), email))
        val first = Screens.backend.lastCode(email)!!
        val again = screen.findViewById<Button>(R.id.bt_again)
        // Resend starts disabled while its countdown runs.
        assertFalse(again.isEnabled)

        // A code is chosen that cannot match the real one: "111111" when the real code is
        // "000000", and "000000" otherwise.
        enterCode(screen, if (first == "000000") "111111" else "000000")
        val error = screen.findViewById<TextView>(R.id.tv_error)
        assertTrue(Screens.waitFor { error.isShown })
        // The error text is shown exactly as the backend sends it.
        assertEquals("Wrong code", error.text.toString())
        // The primary button is enabled again after a wrong code, so the person can retry.
        assertTrue(screen.findViewById<Button>(R.id.bt_primary).isEnabled)

        // Moving the clock 61 seconds forward passes the 60-second countdown, so resend becomes
        // available.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertTrue(again.isEnabled)
        again.performClick()
        // A resend starts the countdown again from 60 and disables the button straight away.
        assertTrue(Screens.waitFor { !again.isEnabled && again.text.contains("60") })
        val second = Screens.backend.lastCode(email)!!
        // The resend produced a new code on the backend.
        assertNotEquals(first, second)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        // Ten seconds into the new countdown, resend is still disabled.
        assertFalse(again.isEnabled)

        enterCode(screen, second)
        assertEquals(TabsActivity::class.java.name, Screens.nextStarted(screen)?.component?.className)
    }

    @Test
    fun emptyOrMalformedInputIsRefusedBeforeAnyRequest() {
        val register = fromOnboarding(R.id.bt_register)
        // Sign-up takes an email only: a phone number is refused like a malformed address.
        for (value in listOf("", "user@", "+15551234567")) {
            field(register).editText!!.setText(value)
            register.findViewById<Button>(R.id.bt_register).performClick()
            // Set at once, before any call could have answered.
            assertEquals(value, "Invalid email", field(register).error?.toString())
        }
        val login = fromOnboarding(R.id.bt_login)
        for (value in listOf("", "12345", "+12345", "++15551234567", "user@mail")) {
            field(login).editText!!.setText(value)
            login.findViewById<Button>(R.id.bt_register).performClick()
            // Login takes a phone or an email, and its error message is formatted with "+" as the
            // argument.
            assertEquals(value, login.getString(R.string.incorrect_phone_or_email, "+"), field(login).error?.toString())
        }
        // The second argument sets how long nextStarted waits; neither screen opens anything in
        // that time.
        assertNull(Screens.nextStarted(register, 2))
        assertNull(Screens.nextStarted(login, 1))
        // The backend issued no code for the phone number that was refused.
        assertNull(Screens.backend.lastCode("+15551234567"))
    }

    @Test
    fun secondTapOrDoneWhileIdentifyingOpensOneVerification() {
        val register = fromOnboarding(R.id.bt_register)
        field(register).editText!!.setText(Screens.uniqueEmail())
        register.findViewById<Button>(R.id.bt_register).performClick()
        // Again, before the first request has answered.
        register.findViewById<Button>(R.id.bt_register).performClick()
        field(register).editText!!.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // The first tap opens one verification screen, and no second one follows within a wait of
        // 3.
        assertEquals(CodeVerificationActivity::class.java.name, Screens.nextStarted(register)?.component?.className)
        assertNull(Screens.nextStarted(register, 3))
    }

    @Test
    @Config(qualifiers = "television")
    fun tvSignsInByQrOnceThePhoneSetsTheToken() {
        val tv = fromOnboarding(R.id.bt_login)
        // The code the QR carries (Robolectric's bitmaps keep no pixels through the app's crop, so
        // it is read where the screen keeps it) is what the phone sends its account's token with.
        val field = RegisterActivity::class.java.getDeclaredField("code").apply { isAccessible = true }
        // The field stays null until the screen has fetched its code.
        assertTrue(Screens.waitFor { field.get(tv) != null })
        val code = field.get(tv) as String
        val tokens = Screens.backend.createAccount(Screens.uniqueEmail(), null)
        // The TV waits, opening nothing, until a phone sets a token for its code.
        assertNull(Screens.nextStarted(tv, 3))
        // Acts as the phone: a PATCH sends the account's access token with its "Bearer " prefix,
        // inside a JSON body.
        call("PATCH", "codes/v1/code/$code/setToken", null, JSONObject().put("token", "Bearer ${tokens[0]}").toString())

        // Once the token is set, the TV goes to MainActivity and not to the phone's tabs.
        assertEquals(MainActivity::class.java.name, Screens.nextStarted(tv)?.component?.className)
        // The TV's session belongs to the account whose token the phone sent.
        assertEquals(dealerId(tokens[0]), OttSessionStorage.instance.session?.dealer_id)
    }

    @Test
    fun atDeviceLimitRemovingADeviceLetsSignInGoOn() {
        val email = Screens.uniqueEmail()
        val tokens = Screens.backend.createAccount(email, null)
        // An "Old phone" device is registered under another identifier, and then the limit is set
        // to 1, so this sign-in is over the limit.
        call("POST", "v3/devices", tokens[0], """{"description":"Old phone","os":"android"}""")
        Screens.backend.setDeviceLimit(1)
        val screen = verification(submit(fromOnboarding(R.id.bt_login), email))
        enterCode(screen, Screens.backend.lastCode(email)!!)

        // The request intent is kept so the limit screen's result can be handed back to the
        // verification screen.
        val request = Screens.nextStarted(screen)!!
        val limit = Screens.open(request) as AuthDeviceLimitActivity
        val list = limit.findViewById<RecyclerView>(R.id.rv_devices)
        // Two rows are expected, the "Old phone" and one more.
        assertTrue(Screens.waitFor { (list.adapter?.itemCount ?: 0) == 2 })
        val position = (list.adapter as DevicesAdapter).items.indexOfFirst { it.deviceName == "Old phone" }
        // Without measure and layout the RecyclerView has no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(exactly(1080), exactly(1920))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.vg_content).performClick()
        // Idling the main looper lets the delete sheet's fragment transaction finish before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = limit.supportFragmentManager.findFragmentByTag("DevicesDeleteFragment") as DevicesDeleteFragment
        sheet.dialog!!.findViewById<Button>(R.id.bt_delete).performClick()

        assertTrue(Screens.waitFor { limit.isFinishing })
        val result = shadowOf(limit).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(limit).resultCode)
        // The access token handed back belongs to the same account, compared by the id read from
        // its payload.
        assertEquals(dealerId(tokens[0]), dealerId(result.getStringExtra(AuthDeviceLimitActivity.ARG_ACCESS_TOKEN)!!))
        // Delivers the result to the verification screen the way the system would, so its sign-in
        // can go on.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, result)

        assertEquals(TabsActivity::class.java.name, Screens.nextStarted(screen)?.component?.className)
        val devices = call("GET", "v3/devices/list", tokens[0], null)
        // On failure, the message is the device list the backend returned.
        assertFalse(devices, devices.contains("Old phone"))
    }

    /** The limit screen as the sign-in opens it with the account's [tokens]. */
    private fun limitScreen(tokens: Array<String>) = Screens.launch(AuthDeviceLimitActivity::class.java,
        AuthDeviceLimitActivity.instance(RuntimeEnvironment.getApplication(), tokens[0], tokens[1], null))

    @Test
    fun limitScreenReportsAListThatCannotLoadAndHandsBackNoResult() {
        // The screen has to show an alert, finish once it is confirmed, and hand back a result
        // other than RESULT_OK.
        fun closesWithAnError(limit: AuthDeviceLimitActivity) {
            assertTrue(Screens.waitFor { Screens.latestDialog() is AlertDialog })
            (Screens.latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            assertTrue(Screens.waitFor { limit.isFinishing })
            assertNotEquals(Activity.RESULT_OK, shadowOf(limit).resultCode)
        }
        // Tokens that the server no longer takes: the list and the refresh are refused.
        closesWithAnError(limitScreen(arrayOf("stale", "stale")))
        // The server cannot be reached.
        Screens.withBackendAway { closesWithAnError(limitScreen(Screens.backend.createAccount(Screens.uniqueEmail(), null))) }
    }

    @Test
    @Config(qualifiers = "television")
    fun tvLimitScreenWithNoDevicesStaysOpen() {
        val limit = limitScreen(Screens.backend.createAccount(Screens.uniqueEmail(), null))
        val list = limit.findViewById<RecyclerView>(R.id.rv_devices)
        assertTrue(Screens.waitFor { list.adapter != null })
        // The delayed focus on the first row finds no row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // An empty list does not close the TV limit screen.
        assertEquals(0, list.adapter!!.itemCount)
        assertFalse(limit.isFinishing)
    }

    @Test
    @Config(qualifiers = "television")
    fun tvDeleteConfirmationClosesWithTheScreen() {
        val tokens = Screens.backend.createAccount(Screens.uniqueEmail(), null)
        call("POST", "v3/devices", tokens[0], """{"description":"Old TV","os":"android"}""")
        val limit = limitScreen(tokens)
        val list = limit.findViewById<RecyclerView>(R.id.rv_devices)
        // On the TV limit screen the list holds one row, the registered "Old TV".
        assertTrue(Screens.waitFor { list.adapter?.itemCount == 1 })
        list.measure(exactly(1920), exactly(1080))
        list.layout(0, 0, 1920, 1080)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.vg_content).performClick()
        // On TV, tapping a row opens a confirmation dialog instead of the phone's delete sheet.
        val confirmation = Screens.latestDialog()!!
        confirmation.findViewById<Button>(R.id.bt_confirmation_delete).performClick()
        assertTrue(Screens.waitFor { limit.isFinishing })
        // The confirmation has to be dismissed along with the screen.
        assertFalse(confirmation.isShowing)
    }

    @Test
    fun googleSignInReachesSocialLoginWithTheAccountsToken() {
        val idToken = "google-id-token-" + System.nanoTime()
        // Registers the ID token with the backend's Google endpoint; the answer's accessToken is
        // the account the app should sign in to.
        val registered = JSONObject(call("POST", "v3/GoogleIdentity/registration", null, JSONObject().put("token", idToken).toString()))
        val register = fromOnboarding(R.id.bt_login)
        register.findViewById<View>(R.id.bt_google).performClick()
        // The intent the Google button started is kept so a result can be handed back for it.
        val request = Screens.nextStarted(register)!!

        // What the Google sign-in screen hands back: the signed-in account with its ID token (made
        // with the SDK's own factory, which it uses to restore a stored account).
        val account = GoogleSignInAccount.zaa("1234567890", idToken, "user@gmail.example", "User", "User", null,
            null, Long.MAX_VALUE / 1000, "obfuscated-1234567890", emptySet<Scope>())
        // The extras use the keys the Google sign-in result is read from: the account and a
        // success status.
        val data = Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS)
        shadowOf(register).receiveResult(request, Activity.RESULT_OK, data)

        assertEquals(TabsActivity::class.java.name, Screens.nextStarted(register)?.component?.className)
        // The signed-in session belongs to the account registered for this ID token.
        assertEquals(dealerId(registered.getString("accessToken")), OttSessionStorage.instance.session?.dealer_id)
    }

    /**
     * What FacebookActivity hands back: the SDK's own login result for the request it was started
     * with, made by its [factory] (createTokenResult or createCancelResult) with [value].
     */
    private fun facebookResult(started: Intent, factory: String, value: Any): Intent {
        // The login request is read back from the intent that started FacebookActivity, so the
        // result matches that request.
        val request = started.getBundleExtra("com.facebook.LoginFragment:Request")!!.getParcelable<Parcelable>("request")!!
        val type = Class.forName("com.facebook.login.LoginClient\$Result")
        // Looks up the two-argument factory by name on LoginClient.Result and makes it callable;
        // first() throws if no such method exists.
        val make = type.declaredMethods.first { it.name == factory && it.parameterCount == 2 }.apply { isAccessible = true }
        // The factory is static, so it is invoked with a null receiver, and its result is put
        // under the key FacebookActivity returns.
        return Intent().putExtra("com.facebook.LoginFragment:Result", make.invoke(null, request, value) as Parcelable)
    }

    @Test
    fun facebookSignInReachesSocialLoginAndCancelEnablesTheButtonAgain() {
        val fbToken = "facebook-token-" + System.nanoTime()
        // The Facebook token is registered with the backend first, so signing in with it finds an
        // account.
        val registered = JSONObject(call("POST", "v3/Fbsignin/registration", null, JSONObject().put("token", fbToken).toString()))
        val register = fromOnboarding(R.id.bt_login)
        val button = register.findViewById<View>(R.id.bt_facebook)

        button.performClick()
        var request = Screens.nextStarted(register)!!
        assertEquals(FacebookActivity::class.java.name, request.component?.className)
        // The button stays disabled while the Facebook login is open.
        assertFalse(button.isEnabled)
        shadowOf(register).receiveResult(request, Activity.RESULT_CANCELED, facebookResult(request, "createCancelResult", "cancelled"))
        // A cancelled login enables the button again and opens nothing.
        assertTrue(button.isEnabled)
        assertNull(Screens.nextStarted(register, 1))

        button.performClick()
        request = Screens.nextStarted(register)!!
        // A token built with this test's token string, which the backend registered above.
        val token = AccessToken(fbToken, "facebook-app", "fb-user", listOf("public_profile"), null, null,
            AccessTokenSource.WEB_VIEW, null, null, null)
        shadowOf(register).receiveResult(request, Activity.RESULT_OK, facebookResult(request, "createTokenResult", token))

        // With a login result the app goes on to the home tabs under the registered account.
        assertEquals(TabsActivity::class.java.name, Screens.nextStarted(register)?.component?.className)
        assertEquals(dealerId(registered.getString("accessToken")), OttSessionStorage.instance.session?.dealer_id)
    }

    /** Job 22: the account reminder sheet, shown again when onboarding is recreated (e.g. rotated). */
    @Test
    fun accountReminderIsRestoredWhenOnboardingIsRecreated() {
        val email = Screens.uniqueEmail()
        // Same setup as RepositoryTest: the backend property is read before prepareDevice.
        Screens.backend
        Screens.prepareDevice()
        // Records this email as the last account used on the device, which the reminder offers.
        SharedPrefs(RuntimeEnvironment.getApplication()).setAuthSource(email)
        // The activity is built with a controller so recreate can run it through a configuration
        // change.
        val controller = Robolectric.buildActivity(OnboardingActivity::class.java).setup()
        controller.get().findViewById<Button>(R.id.bt_login).performClick()
        assertTrue(Screens.waitFor { sheet(controller.get(), AccountReminderFragment.TAG) != null })
        // After recreate, controller.get() returns the new instance, and the sheet must be shown
        // there as well.
        controller.recreate()
        val onboarding = controller.get()
        assertTrue(Screens.waitFor { sheet(onboarding, AccountReminderFragment.TAG) != null })
        val offered = sheet(onboarding, AccountReminderFragment.TAG)!!
        assertEquals(email, offered.findViewById<TextView>(R.id.tv_account).text.toString())
        offered.findViewById<View>(R.id.bt_continue).performClick()
        val next = Screens.nextStarted(onboarding)!!
        assertEquals(RegisterActivity::class.java.name, next.component!!.className)
        // Continuing opens RegisterActivity in login mode, with the email passed for automatic
        // login.
        assertEquals(RegisterActivity.Mode.Login, next.getSerializableExtra("extra-mode"))
        assertEquals(email, next.getStringExtra("extra-autologin"))
    }

    /** Job 22: after a logout, Login offers the account last used here; the other way sends no code. */
    @Test
    fun afterLogoutLoginOffersTheLastAccount() {
        val email = Screens.uniqueEmail()
        Screens.backend.createAccount(email, null)
        val code = verification(submit(fromOnboarding(R.id.bt_login), email))
        enterCode(code, Screens.backend.lastCode(email)!!)
        // The full login is followed to the tabs so that the logout below starts from a real
        // session.
        val tabs = Screens.open(Screens.nextStarted(code)!!) as TabsActivity
        tabs.findViewById<View>(R.id.bt_profile).performClick()
        assertTrue(Screens.waitFor { tabs.findViewById<View>(R.id.tv_logout)?.isShown == true })
        tabs.findViewById<View>(R.id.tv_logout).performClick()
        assertTrue(Screens.waitFor { sheet(tabs, "LogoutConfirmFragment") != null })
        sheet(tabs, "LogoutConfirmFragment")!!.findViewById<View>(R.id.bt_logout).performClick()
        // After logout, the splash starts again and, once its videos are ended, leads to
        // onboarding.
        val splash = Screens.open(Screens.nextStarted(tabs)!!)!!
        Screens.endVideos(splash.window.decorView)
        val onboarding = Screens.open(Screens.nextStarted(splash)!!)!! as FragmentActivity

        // Each call taps Login and returns the reminder sheet, once it is shown.
        fun reminder(): View {
            onboarding.findViewById<Button>(R.id.bt_login).performClick()
            assertTrue(Screens.waitFor { sheet(onboarding, AccountReminderFragment.TAG) != null })
            return sheet(onboarding, AccountReminderFragment.TAG)!!
        }
        val offered = reminder()
        assertEquals(email, offered.findViewById<TextView>(R.id.tv_account).text.toString())
        offered.findViewById<View>(R.id.bt_continue).performClick()
        // Continue opens RegisterActivity, which starts code verification for the offered email by
        // itself.
        val again = Screens.nextStarted(Screens.open(Screens.nextStarted(onboarding)!!)!!)!!
        assertEquals(CodeVerificationActivity::class.java.name, again.component!!.className)
        assertEquals(email, again.getStringExtra("extra-value"))

        // Closing the reminder instead opens a plain RegisterActivity.
        reminder().findViewById<View>(R.id.bt_close).performClick()
        val plain = Screens.open(Screens.nextStarted(onboarding)!!) as RegisterActivity
        // The plain screen's field is empty, and it opens nothing within a wait of 3, so no code
        // is requested.
        assertEquals("", field(plain).editText!!.text.toString())
        assertNull(Screens.nextStarted(plain, 3))
    }
}
