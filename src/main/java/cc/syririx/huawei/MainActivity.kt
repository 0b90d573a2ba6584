/*
 * Plays an intro video, hosts a full-screen TV web content fragment, and polls the backend every
 * few minutes to confirm that this device is still registered to the signed-in account. Polling
 * starts in onCreate, is stopped in onPause by cancelling the Timer, and is recreated in onResume.
 * Timer ticks are posted back to the main looper, so LiveData results from DevicesViewModel are
 * observed on the UI thread. A 410 or 401 response, or an add-device error inside a successful
 * response, stops the timer and sends the user back to the start. An empty access token in
 * SharedPrefs suppresses device calls.
 */
package cc.syririx.huawei

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import cc.syririx.GenericInternetActivity
import cc.syririx.huawei.databinding.ActivityMainBinding
import cc.syririx.huawei.devices.DevicesViewModel
import cc.syririx.huawei.extensions.kickOutUserToStart
import cc.syririx.huawei.extensions.setTransparentStatusBar
import cc.syririx.huawei.extensions.showError
import cc.syririx.huawei.managers.error.ErrorManager
import cc.syririx.huawei.repository.AddDeviceResponse
import cc.syririx.huawei.repository.ResultWrapper
import cc.syririx.huawei.updater.AppUpdater
import cc.syririx.huawei.webcontent.WatchContentFragment
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class MainActivity : GenericInternetActivity() {

    private companion object {
        /**
         * 1,000 ms × 30 × 10 = 300,000 ms, used as both the first delay and the repeat period of
         * the Timer.
         */
        const val REGULAR_DELAY: Long = 1_000 * 30 * 10
    } // 5 minutes
    private lateinit var binding: ActivityMainBinding
    /**
     * Null whenever no polling is scheduled; every stop path cancels and clears it so that a later
     * schedule call never leaves an older Timer running.
     */
    private var deviceCheckTimer: Timer? = null
    private val deviceCheckInterval: Long = REGULAR_DELAY
    /**
     * Device checks run only while this is false.
     */
    private var refreshingToken: Boolean = false
    private val prefs by inject<SharedPrefs>()
    private val devicesViewModel: DevicesViewModel by viewModels()
    private val errorManager by inject<ErrorManager>()
    private val appUpdater by inject<AppUpdater> { parametersOf(this) }
    /**
     * Set in onPause and cleared in onResume; it tells onResume whether polling must be restarted
     * and blocks checks while the activity is in the background.
     */
    private var wasPaused = false
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Make the status bar transparent
        setTransparentStatusBar(this)

        // Check the device on startup
        checkTvDevicesLimit()
        // Start regular checks
        scheduleTvDevicesCheck()
        // Check for existing devices
        checkTvDevicesList()

        // Inflate the binding
        binding = ActivityMainBinding.inflate(layoutInflater)

        // Set content
        setContentView(binding.root)

        // Keep the screen on
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Add the WatchContentFragment to the container
        // use findFragmentByTag to get the fragment if needed
        val fragment = WatchContentFragment.newInstance(
            "https://app.streamhost.example/v0.0.1/",
            WatchContentFragment.Companion.Mode.Tv
        )
        // commitNow attaches the fragment synchronously, so findFragmentByTag("fragment-tag") in
        // onBackPressed (and the Retry of the no-internet dialog) finds it straight away.
        supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, fragment, "fragment-tag")
            .commitNow()

        startIntroVideo()
    }

    override fun onPause() {
        super.onPause()

        // Cancel timers
        deviceCheckTimer?.cancel()
        deviceCheckTimer = null

        wasPaused = true
    }

    override fun onResume() {
        super.onResume()

        // Reschedule checks after a pause
        if (wasPaused) {
            wasPaused = false
            // Only after a pause: on the first resume, onCreate has already scheduled the timer,
            // and scheduling again would start a second Timer.
            scheduleTvDevicesCheck()

            // Check for update
            appUpdater.resumeIfNeeded()
        }
    }

    /**
     * super is not called, so the activity never finishes on back by itself; if no fragment is
     * found under the tag, the press is ignored.
     */
    override fun onBackPressed() {
        // Move the event chain to the fragment
        val fragment = supportFragmentManager.findFragmentByTag("fragment-tag") as? WatchContentFragment
        fragment?.onBackPressed()
    }

    private fun startIntroVideo() {
        with(binding) {
            vvIntro.visibility = View.VISIBLE
            vvIntro.setOnCompletionListener { endIntroVideo() }
            // Returning true marks the error as handled, so the VideoView shows no error dialog;
            // the view is hidden but endIntroVideo is not called, so the update check runs only
            // after a completed playback.
            vvIntro.setOnErrorListener { _, _, _ -> vvIntro.visibility = View.GONE; true }
            vvIntro.setVideoURI(
                Uri.parse(
                    "android.resource://${packageName}/${R.raw.intro}"
                )
            )
            vvIntro.start()
        }
    }

    private fun endIntroVideo() {
        binding.vvIntro.visibility = View.GONE
        // Check for update
        appUpdater.check()
    }

    private fun scheduleTvDevicesCheck() {
        deviceCheckTimer = Timer()
        // Delay and period are both deviceCheckInterval, so the first check after scheduling comes
        // 5 minutes later, not immediately.
        deviceCheckTimer?.schedule(object : TimerTask() {
            override fun run() {
                // Move back to the main thread
                handler.post {
                    checkTvDevicesLimit()
                }
            }
        }, deviceCheckInterval, deviceCheckInterval)
    }

    private fun checkTvDevicesLimit() {
        if (!refreshingToken && !wasPaused) {
            // Make sure we're logged in
            prefs.accessToken.isNullOrEmpty().also { empty ->
                if (empty) {
                    // Stop the timer
                    deviceCheckTimer?.cancel()
                    deviceCheckTimer = null
                    return
                }
            }

            devicesViewModel.checkDevice().observe(this, {
                print(it)
                when (it) {
                    is ResultWrapper.GenericError -> {
                        // Only 410 and 401 end the session; other error codes are ignored, and the
                        // next tick tries again.
                        when (it.code) {
                            410 -> {
                                // TV restarted or is a different tv
                                logoutMyTv()
                            }

                            401 -> {
                                // Token is not authorized logout
                                logoutMyTv()
                            }
                        }
                    }
                    is ResultWrapper.Success<AddDeviceResponse> -> {
                        it.value?.error?.let { addDeviceError ->
                            // Show add device error
                            val language = Locale.getDefault().toLanguageTag()
                            val errorMessage =
                                errorManager.errorMessage(addDeviceError.errorCode, language)
                            showAddDeviceError(errorMessage)
                        }
                    }
                    else -> {}
                }
            })
        }
    }

    private fun showAddDeviceError(message: String) {
        // Stop the timer
        deviceCheckTimer?.cancel()
        deviceCheckTimer = null

        // The callback passed to showError returns the user to the start screen.
        showError(this, message) { _, _ ->
            kickOutUserToStart(this)
        }
    }

    private fun logoutMyTv() {
        // Stop the timer
        deviceCheckTimer?.cancel()
        deviceCheckTimer = null

        // The tokens are cleared and the user is sent to the start whatever the logout result is,
        // so a failed logout still ends the local session.
        devicesViewModel.logoutDevice().observe(this, {
            print(it)
            prefs.accessToken = null
            prefs.refreshToken = null
            kickOutUserToStart(this)
        })
    }

    private fun checkTvDevicesList() {
        if (!refreshingToken && !wasPaused) {
            // Make sure we're logged in
            prefs.accessToken.isNullOrEmpty().also { empty ->
                if (empty) {
                    return
                }
            }

            // The result is only printed; nothing in this activity uses the device list.
            devicesViewModel.getDevices().observe(this, {
                print(it)
            })
        }
    }

    /**
     * Public entry point; cancelling the timer first keeps a pending tick from starting a device
     * check during logout.
     */
    fun removeMyAccount() {
        // Stop the timer
        deviceCheckTimer?.cancel()
        deviceCheckTimer = null

        // Make sure code is run on UI thread
        runOnUiThread {
            // Make sure we're logged in
            if (prefs.accessToken.isNullOrEmpty()) {
                kickOutUserToStart(this)
            } else {
                // The user is sent to the start once any logout result arrives, whether success or
                // error.
                devicesViewModel.logoutDevice().observe(this, {
                    print(it)
                    kickOutUserToStart(this)
                })
            }
        }
    }
}
