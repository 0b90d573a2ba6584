/*
 * Turns Smartlook session recording on or off according to a monitoring flag. Setup runs before
 * each start and sets the project key and the device id as user identifier. Skip marks a single
 * view sensitive so it is hidden from recordings.
 */
package cc.syririx.huawei.recordings

import android.view.View

import cc.syririx.huawei.SharedPrefs

import com.smartlook.android.core.api.Smartlook
import com.smartlook.android.core.api.extension.setSensitive

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RecordingsManager : KoinComponent {

    private val prefs: SharedPrefs by inject()

    fun processConfig(monitoring: Boolean) {
        // Setup is repeated on every enabling call, before start.
        if (monitoring) {
            setup()
            startRecording()
        } else {
            stopRecording()
        }
    }

    /**
     * Skip displaying this particular [View] to record
     */
    fun skip(view: View?) {
        view?.setSensitive(true)
    }

    fun startRecording() = Smartlook.instance.start()

    fun stopRecording() = Smartlook.instance.stop()

    private fun setup() = with(Smartlook.instance) {
        preferences.projectKey = "YOUR_SMARTLOOK_PROJECT_KEY"
        user.identifier = prefs.deviceId()
    }
}
