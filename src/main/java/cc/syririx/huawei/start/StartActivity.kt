/*
 * Launch screen that picks the user's next screen from the stored tokens. On a phone it runs a
 * staged logo animation and creates a notification channel, and only when the animation ends does
 * it check connectivity and authentication; on a TV it plays an intro video only when no access
 * token is stored. The authentication path goes from no access token to onboarding, from an access
 * token alone to an upgrade call, and from both tokens to a refresh call; new tokens are stored
 * and loadSession then fetches the session. Failures either clear both tokens and run the check
 * again, or show one retry/exit dialog held in `dialog`. Delayed work goes through the main-thread
 * handler, which is emptied in onDestroy.
 */
package cc.syririx.huawei.start

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import cc.syririx.huawei.BaseLocaleActivity
import cc.syririx.huawei.R
import cc.syririx.huawei.SharedPrefs
import cc.syririx.huawei.analytics.Analytics
import cc.syririx.huawei.extensions.isTv
import cc.syririx.huawei.extensions.receivedStartSession
import cc.syririx.huawei.extensions.setOrientation
import cc.syririx.huawei.managers.error.ErrorManager
import cc.syririx.huawei.onboarding.OnboardingActivity
import cc.syririx.huawei.onboarding.OnboardingTvActivity
import cc.syririx.huawei.pushes.Pushes
import cc.syririx.huawei.recordings.RecordingsManager
import cc.syririx.huawei.repository.SyririxUserSession
import cc.syririx.huawei.repository.ResultWrapper
import java.util.Locale
import org.koin.android.ext.android.inject

open class StartActivity : BaseLocaleActivity() {
    private val viewModel: StartViewModel by viewModels()
    /**
     * Runs the delayed start, the 300 ms connectivity recheck and the posted dialogs on the UI
     * thread, so every callback can touch views.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    private val analytics by inject<Analytics>()
    private val prefs by inject<SharedPrefs>()
    private val errorManager by inject<ErrorManager>()
    private val pushes: Pushes by inject()
    /**
     * Only one warning dialog is tracked, and each show method dismisses the current one before
     * replacing it, so repeated retries do not stack dialogs.
     */
    private var dialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)

        setOrientation(this)

        // On a TV the check starts from the intro video callbacks. On a phone it starts only from
        // the end of the logo animation, so a phone with no logo views never reaches it.
        if (isTv(this)) {
            setContentView(R.layout.activity_start_tv)
            startTvIfRequired()
        } else {
            setContentView(R.layout.activity_start)
            setupVersion()
            animateLogo()
            checkPushes()
        }

        // The config load runs apart from authentication; when offline it is skipped and this
        // activity never retries it.
        if (isNetworkConnected()) {
            loadConfig()
        }
    }

    override fun onResume() {
        super.onResume()

        // Recording starts on each resume and stops on each pause, so it follows the time the
        // screen is in the foreground.
        RecordingsManager().startRecording()
    }

    override fun onPause() {
        super.onPause()

        RecordingsManager().stopRecording()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending callback and message, so no delayed check or dialog
        // runs after destruction.
        handler.removeCallbacksAndMessages(null)
    }

    private fun animateLogo() {
        val iv_base: View = findViewById(R.id.iv_base)
        val iv_glare: View = findViewById(R.id.iv_glare)
        val iv_flash_top: View = findViewById(R.id.iv_flash_top)
        val iv_flash_right: View = findViewById(R.id.iv_flash_right)
        val iv_top: View = findViewById(R.id.iv_top)
        val iv_bottom: View = findViewById(R.id.iv_bottom)
        val vg_logo: View = findViewById(R.id.vg_logo)

        // Timeline with these values: the base fades in from 300 to 600 ms, the top flash from 700
        // to 1200 ms, the right flash to 1700 ms, the glare and top together to 2000 ms, and the
        // bottom to 2300 ms. startMobile fires at 2300 ms, so authentication begins at about 2900
        // ms.
        val animBaseDelay: Long = 300
        val animDuration: Long = 300
        val animDelay: Long = 300

        iv_base.alpha = 0f
        iv_glare.alpha = 0f
        // Offsets are converted from dp to pixels so the movement covers the same physical
        // distance at any density; each view later animates back to 0.
        iv_glare.translationX = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            100f,
            resources.displayMetrics
        )
        iv_flash_top.alpha = 0f
        iv_flash_top.translationY = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            -30f,
            resources.displayMetrics
        )
        iv_flash_right.alpha = 0f
        iv_flash_right.translationX = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            30f,
            resources.displayMetrics
        )

        iv_top.alpha = 0f
        iv_bottom.alpha = 0f
        // The logo group slides up by 210 dp once the last piece has appeared.
        val logoTranslatePath = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            -210f,
            resources.displayMetrics
        )

        // Each step starts from the previous step's end action, so the order is strict. The glare
        // is the one exception: it starts alongside the top piece and is not chained.
        iv_base.animate()
            .alpha(1f)
            .setDuration(animDuration)
            .setStartDelay(animBaseDelay)
            .withEndAction {
                iv_flash_top.animate()
                    .alpha(1f)
                    .translationY(0f)
                    .setDuration(animDuration + 200)
                    .setStartDelay(100)
                    .withEndAction {
                        iv_flash_right.animate()
                            .alpha(1f)
                            .translationX(0f)
                            .setDuration(animDuration + 200)
                            .withEndAction {
                                iv_glare.animate()
                                    .alpha(1f)
                                    .translationX(0f)
                                    .setDuration(animDuration)
                                    .start()
                                iv_top.animate()
                                    .alpha(1f)
                                    .setDuration(animDuration)
                                    .withEndAction {
                                        iv_bottom.animate()
                                            .alpha(1f)
                                            .setDuration(animDuration)
                                            .withEndAction {
                                                // startMobile is called before the slide starts, so
                                                // the 600 ms delay and the slide overlap.
                                                startMobile()
                                                vg_logo.animate()
                                                    .translationY(logoTranslatePath)
                                                    .setDuration(animDuration)
                                                    .setStartDelay(animDelay)
                                                    .start()
                                            }
                                            .start()
                                    }
                                    .start()
                            }
                            .start()
                    }
                    .start()
            }
            .start()
    }

    private fun startMobile() {
        // If the device is offline after the delay, the warning replaces authentication; its retry
        // button runs the check again.
        handler.postDelayed({
            if (isNetworkConnected()) {
                checkAuthentication()
            } else {
                showInternetConnectionWarning()
            }
        }, 600)
    }

    private fun startTvIfRequired() {
        // Completion and playback error both lead to checkAuthentication, so a video that cannot
        // play does not block the start. Returning true marks the error as handled.
        val vv_intro: VideoView? = findViewById(R.id.vv_intro)
        // The video plays only when no access token is stored, so signed-in users skip straight to
        // the check.
        if (shouldShowVideo()) {
            vv_intro?.setOnCompletionListener { checkAuthentication() }
            vv_intro?.setOnErrorListener { _, _, _ ->
                checkAuthentication()
                true
            }
            // Builds an android.resource URI from the package name and the raw resource id.
            vv_intro?.setVideoURI(Uri.parse("android.resource://" + packageName + "/" + R.raw.intro))
            vv_intro?.start()
        } else {
            checkAuthentication()
        }
    }

    private fun loadConfig() {
        // The observer is tied to this activity's lifecycle, and only Success is used. Monitoring
        // falls back to false when the value, result or flag is null.
        viewModel.loadConfig().observe(this, {
            when (it) {
                is ResultWrapper.Success -> {
                    val info = it.value
                    RecordingsManager().processConfig(info?.result?.monitoring ?: false)
                }
                else -> {}
            }
        })
    }

    private fun setupVersion() {
        val tv_version: TextView? = findViewById(R.id.tv_version)

        val info =
            packageManager.getPackageInfo(
                packageName,
                PackageManager.GET_ACTIVITIES
            )
        // Formats the label as "v" plus versionName, so version "1.2" shows as "v1.2".
        tv_version?.text = java.lang.String.format(Locale.getDefault(), "v%s", info.versionName)
    }

    private fun shouldShowVideo(): Boolean {
        return prefs.accessToken.isNullOrEmpty()
    }

    private fun checkPushes() {
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val name = getString(R.string.system_notifications)
        val description = getString(R.string.system_notifications_description)
        // Channels exist only from API 26. The push subscription also sits inside this branch, so
        // on older versions pushes.subscribe is not called.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(
                getString(R.string.default_notification_channel_id),
                name,
                importance
            ).apply {
                setDescription(description)
                // Lights, vibration and sound are all turned off even though importance is high.
                // Creating a channel whose id already exists is allowed, so this can run on every
                // start.
                enableLights(false)
                lightColor = getColor(R.color.colorAccent)
                enableVibration(false)
                setSound(null, null)
            }

            notificationManager.createNotificationChannel(channel)
            pushes.subscribe(this)
        }
    }

    private fun checkAuthentication() {
        // Runs in parallel with the token requests below and only adds the no-internet dialog 300
        // ms later, unless this screen has been left by then; it does not stop those requests.
        handler.postDelayed({
            if (!isFinishing && !isNetworkConnected()) {
                showInternetConnectionWarning()
            }
        }, 300)

        // Three-way decision: no access token leads to onboarding, an access token with an empty
        // refresh token leads to upgrade, and both present lead to refresh.
        val accessToken = prefs.accessToken
        val refreshToken = prefs.refreshToken

        if (accessToken.isNullOrEmpty()) {
            openOnboarding()
        } else if (refreshToken.isNullOrEmpty()) {
            viewModel.upgrade(accessToken).observe(this,
                {
                    when (it) {
                        is ResultWrapper.GenericError -> {
                            // The message is built before the 401 check. kickOutUser then reruns
                            // the check, which can open onboarding and finish, yet the toast is
                            // still shown.
                            val error_msg = errorManager.errorMessage(it.error)
                            if (it.code == 401) {
                                kickOutUser()
                            }

                            Toast.makeText(this, error_msg, Toast.LENGTH_LONG).show()
                        }
                        is ResultWrapper.NetworkError -> {
                            // Posting defers the dialog until the current observer callback
                            // returns.
                            handler.post {
                                showBackendConnectionWarning()
                            }
                        }
                        is ResultWrapper.Success -> {
                            val info = it.value
                            // The !! assertions throw a NullPointerException if valid() accepts a
                            // response that lacks either token.
                            if (info != null && info.valid()) {
                                val newAccessToken: String = info.accessToken!!
                                prefs.accessToken = newAccessToken
                                prefs.refreshToken = info.refreshToken!!
                                loadSession(newAccessToken)
                            } else {
                                // With both tokens cleared, the recursive call takes the
                                // empty-access-token branch and opens onboarding. It also
                                // schedules another 300 ms connectivity check.
                                prefs.refreshToken = null
                                prefs.accessToken = null

                                checkAuthentication()
                            }
                        }
                        // A null emission is ignored, leaving the screen as it is.
                        null -> {}
                    }

                })
        } else {
            viewModel.refreshSession(refreshToken).observe(
                this,
                {
                    when (it) {
                        is ResultWrapper.GenericError -> {
                            // Only 401 logs the user out here. For any other error code the stored
                            // access token is still used to load the session, so a failed refresh
                            // does not by itself end it.
                            if (it.code == 401) {
                                kickOutUser()
                            }
                            prefs.accessToken?.let { loadSession(it) }
                        }
                        is ResultWrapper.NetworkError -> {
                            handler.post {
                                showBackendConnectionWarning()
                            }
                        }
                        is ResultWrapper.Success -> {
                            val info = it.value
                            if (info != null && info.valid()) {
                                val newAccessToken: String = info.accessToken!!
                                prefs.accessToken = newAccessToken
                                prefs.refreshToken = info.refreshToken!!
                                loadSession(newAccessToken)
                            } else {
                                prefs.refreshToken = null
                                prefs.accessToken = null
                                checkAuthentication()
                            }
                        }
                        null -> {}
                    }
                }
            )
        }
    }

    fun kickOutUser() {
        // Writes through a new SharedPrefs(this), while checkAuthentication reads the injected
        // prefs. The rerun reaches onboarding only if both read the same stored values.
        val prefs = SharedPrefs(this)
        prefs.accessToken = null
        prefs.refreshToken = null
        checkAuthentication()
    }

    private fun loadSession(forToken: String) {
        // Shown when the error body is null or yields no "error" value.
        val defaultSessionError = resources.getString(R.string.error_session_refresh)
        viewModel.session(forToken, isTv(this)).observe(
            this,
            {
                print(it)
                when (it) {
                    is ResultWrapper.GenericError -> {
                        val error_msg: String = it.error?.getString("error") ?: defaultSessionError
                        Toast.makeText(this, error_msg, Toast.LENGTH_LONG).show()

                        // Here 404 ends the session as well as 401, unlike the upgrade and refresh
                        // handlers, which react only to 401.
                        if (it.code == 401 || it.code == 404) {
                            kickOutUser()
                        }
                    }
                    is ResultWrapper.NetworkError -> {
                        handler.post {
                            showBackendConnectionWarning()
                        }
                    }
                    is ResultWrapper.Success -> {
                        val info = it.value
                        // Only the first session in the list is used. A null response, null data
                        // or an empty list all fall to kickOutUser.
                        val session: SyririxUserSession? = info?.data?.firstOrNull()

                        if (session == null) {
                            kickOutUser()
                        } else {
                            val prefs = SharedPrefs(this)
                            prefs.setUserId(session.dealer_id)
                            // The auth source is written only when none is stored yet, so an
                            // existing value is kept.
                            if (prefs.authSource().isNullOrBlank()) {
                                prefs.setAuthSource(session.socialName())
                            }
                            analytics.assignUser(session.dealer_id, this)
                            receivedStartSession(this, session)
                        }
                    }
                    null -> {}
                }

            }
        )
    }

    private fun showInternetConnectionWarning() {
        // Retry checks connectivity again; if the device is still offline, it builds a fresh
        // dialog, which first dismisses this one.
        dialog?.dismiss()
        val builder = AlertDialog.Builder(this)
        dialog = builder
            .setTitle(R.string.warning)
            .setMessage(getString(R.string.no_internet))
            .setPositiveButton(R.string.retry) { _, _ ->
                if (isNetworkConnected()) {
                    checkAuthentication()
                } else {
                    showInternetConnectionWarning()
                }
            }
            .setNegativeButton(R.string.exit) { _, _ ->
                dialog?.dismiss()
                // Exit closes the start screen without any further check.
                finish()
            }
            .create()
        dialog?.show()
    }

    fun showBackendConnectionWarning() {
        // An exception is recorded every time this dialog is shown, including each retry that
        // fails again.
        analytics.recordException(IllegalArgumentException("Can't connect to https://rest.backend.example"))
        dialog?.dismiss()
        val builder = AlertDialog.Builder(this)
        dialog = builder
            .setTitle(R.string.warning)
            .setMessage(getString(R.string.no_api_connection))
            .setPositiveButton(R.string.retry) { _, _ ->
                if (isNetworkConnected()) {
                    checkAuthentication()
                } else {
                    showBackendConnectionWarning()
                }
            }
            .setNegativeButton(R.string.exit) { _, _ ->
                dialog?.dismiss()
                finish()
            }
            .create()
        dialog?.show()
    }

    private fun isNetworkConnected(): Boolean {
        // The safe cast gives null when the service is missing or of another type, and that is
        // treated as offline.
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        if (connectivityManager == null) {
            analytics.recordException(IllegalArgumentException("ConnectivityManager not available"))
            return false
        }

        // From API 29 only the active network's INTERNET capability counts. Below that, any
        // connected network counts: with Wi-Fi down but mobile data connected, the loop returns
        // true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val activeNetwork =
                connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            // A missing active network, for example in airplane mode, reports an exception and
            // returns false.
            if (activeNetwork == null) {
                analytics.recordException(IllegalArgumentException("activeNetwork not available"))
                return false
            }
            return activeNetwork.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        } else {
            val allNetworks = connectivityManager.allNetworks
            for (aNetwork in allNetworks) {
                @Suppress("DEPRECATION")
                val networkInfo = connectivityManager.getNetworkInfo(aNetwork)
                if (networkInfo != null && networkInfo.isConnected) {
                    return true
                }
            }
            return false
        }
    }

    private fun openOnboarding() {
        if (isTv(this)) {
            // The current intent is passed to the onboarding factory, and finish then removes this
            // screen from the back stack.
            startActivity(OnboardingTvActivity.instance(this, intent))
        } else {
            startActivity(OnboardingActivity.instance(this, intent))
        }

        finish()
    }
}
