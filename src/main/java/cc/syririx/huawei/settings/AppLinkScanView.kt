/*
 * Adapts a SettingsActivity to the ScanView callbacks so that scan outcomes appear as dialogs over
 * that activity. Every method that shows a dialog posts its work to the activity's handler, so
 * callers may report results from other threads. closeScanner does not post and finishes the
 * activity directly.
 */
package cc.syririx.huawei.settings

import android.content.Context
import cc.syririx.huawei.R
import cc.syririx.huawei.devices.limit.DevicesLimitFragment
import cc.syririx.huawei.scan.ScanView
import cc.syririx.huawei.scan.result.ScanResultFragment

class AppLinkScanView(private val activity: SettingsActivity) : ScanView {

    override fun scanLimit() {
        activity.handler.post {
            DevicesLimitFragment().show(activity.supportFragmentManager, "DevicesLimitFragment")
        }
    }

    override fun context(): Context =
        activity

    /**
     * An empty message is replaced with the scan_result_text string, and the dialog is always
     * shown as a failure with no device name.
     */
    override fun showScanError(message: String) {
        activity.handler.post {
            ScanResultFragment(
                message = message.ifEmpty { activity.getString(R.string.scan_result_text) },
                deviceName = null,
                success = false,
                null
            ).show(activity.supportFragmentManager, ScanResultFragment.TAG)
        }
    }

    override fun scanConfirmed(message: String, deviceName: String?, success: Boolean) {
        activity.handler.post {
            ScanResultFragment(
                message = message.ifEmpty { activity.getString(R.string.scan_result_text) },
                deviceName = deviceName,
                success = success,
                null
            ).show(activity.supportFragmentManager, ScanResultFragment.TAG)
        }
    }

    override fun closeScanner() {
        activity.finish()
    }

}
