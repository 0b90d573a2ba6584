/*
 * Handles the result of loading the device list by printing it, then forwarding a device count to
 * the optional callback.
 */
package cc.syririx.huawei.settings

import androidx.appcompat.widget.AppCompatTextView
import cc.syririx.huawei.R
import cc.syririx.huawei.repository.OttDevice
import cc.syririx.huawei.repository.ResultWrapper

internal class LoadDevicesListCallback(
    private val callback: ((Int) -> Unit)?,
    private val activity: SettingsActivity
) : (ResultWrapper<List<OttDevice>?>) -> Unit {

    override operator fun invoke(result: ResultWrapper<List<OttDevice>?>) {
        print(result)
        // A result that is neither GenericError nor Success matches no branch, so the callback is
        // not called.
        if (result is ResultWrapper.GenericError) {
            // On error, fall back to the last count stored on the view
            callback?.invoke(
                (activity.findViewById<AppCompatTextView>(R.id.tv_devices_value).tag as? Int) ?: 0
            )
        } else if (result is ResultWrapper.Success) {
            // A null list counts as 0, and the activity receives the count before the callback
            // runs.
            activity.devicesLoaded(result.value?.size ?: 0)
            callback?.invoke(result.value?.size ?: 0)
        }

    }

}
