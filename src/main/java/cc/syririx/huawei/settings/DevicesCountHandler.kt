/*
 * Takes a device count, re-enables the connect button, then shows either the guide or the
 * device-limit dialog.
 */
package cc.syririx.huawei.settings

import android.widget.Button
import cc.syririx.huawei.R
import cc.syririx.huawei.auth.OttSessionStorage
import cc.syririx.huawei.devices.limit.DevicesLimitFragment

internal class DevicesCountHandler(private val activity: SettingsActivity) : (Int) -> Unit {

    override operator fun invoke(count: Int) {
        activity.findViewById<Button>(R.id.bt_connect).isEnabled = true
        // The limit comes from the stored session, or is 5 if the session or its field is null, so
        // a count of 5 opens the dialog.
        val limit = (OttSessionStorage.instance.session?.devices_limit?.toInt() ?: 5)
        if (count < limit) {
            activity.showGuide()
        } else {
            DevicesLimitFragment().show(activity.supportFragmentManager, "DevicesLimitFragment")
        }
    }

}
