package cc.syririx.huawei.scan

import android.content.Context

/**
 * Screen hosting the scanner; context may be null once it is detached.
 */
interface ScanView {
    fun context(): Context?
    fun closeScanner()
    fun showScanError(message: String)
    fun scanConfirmed(message: String, deviceName: String?, success: Boolean)
    // Does nothing by default; settings/AppLinkScanView shows the device-limit sheet.
    fun scanLimit() {}
}
