/*
 * Gives activities a connectivity check and a warning dialog that loops until the network is back
 * or the user leaves. On Android 10 and later the check reads the active network's capabilities;
 * on older releases it scans every network's connection state. The dialog's Retry button runs the
 * check again. When the check passes, the fragment tagged "fragment-tag" is told the connection is
 * back; otherwise a new dialog replaces the old one.
 */
package cc.syririx

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import androidx.appcompat.app.AlertDialog
import cc.syririx.huawei.BaseLocaleActivity
import cc.syririx.huawei.R
import cc.syririx.huawei.analytics.Analytics
import cc.syririx.huawei.internet.InternetConnectionCaller
import org.koin.android.ext.android.inject

open class GenericInternetActivity : BaseLocaleActivity() {

    private val analytics: Analytics by inject()

    /**
     * Holds the current warning, so a repeat call can dismiss it before creating another; it stays
     * null until the first warning.
     */
    private var dialog: AlertDialog? = null

    fun isNetworkConnected(): Boolean {
        val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

        if (connectivityManager == null) {
            analytics.recordException(IllegalArgumentException("ConnectivityManager not available"))
            return false
        }

        // On Q and later only the active network is checked, and having NET_CAPABILITY_INTERNET
        // does not by itself mean the network was validated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val networkCapabilities =
                connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            if (networkCapabilities == null) {
                analytics.recordException(IllegalArgumentException("activeNetwork not available"))
                return false
            }
            return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }

        // On older releases the result is true as soon as any network reports connected, not only
        // the active one.
        val networks = connectivityManager.allNetworks
        for (network in networks) {
            val networkInfo = connectivityManager.getNetworkInfo(network)
            if (networkInfo != null && networkInfo.isConnected) {
                return true
            }
        }
        return false
    }

    fun showInternetConnectionWarning() {
        dialog?.dismiss()
        dialog = AlertDialog.Builder(this)
            .setTitle(R.string.warning)
            .setMessage(getString(R.string.no_internet))
            .setPositiveButton(R.string.retry) { _, _ ->
                if (isNetworkConnected()) {
                    // Only a fragment added with this exact tag that implements
                    // InternetConnectionCaller is notified; anything else is skipped without a
                    // call.
                    val fragment =
                        supportFragmentManager.findFragmentByTag("fragment-tag")
                    (fragment as? InternetConnectionCaller)?.connectionRestored()
                } else {
                    showInternetConnectionWarning()
                }
            }
            .setNegativeButton(R.string.exit) { _, _ ->
                dialog?.dismiss()
                finish()
            }
            .create()

        dialog?.show()
    }
}
