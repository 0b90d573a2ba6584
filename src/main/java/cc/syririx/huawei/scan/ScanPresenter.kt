/*
 * Turns a scanned QR value into an action and reports the outcome to the ScanView. A URI carrying
 * a "code" query parameter first needs a successful device fetch from scanViewModel. Only then is
 * the code sent with setToken, and the result is shown as an error or a confirmation. URIs without
 * a code are stored as a Firebase dynamic link in prefs.appLink, opened in a browser when the host
 * matches a listed suffix, or rejected. Every LiveData is observed against owner, so the callbacks
 * follow that lifecycle.
 */
package cc.syririx.huawei.scan

import android.content.Intent
import android.net.Uri

import androidx.lifecycle.LifecycleOwner

import cc.syririx.huawei.R
import cc.syririx.huawei.SharedPrefs
import cc.syririx.huawei.managers.error.ErrorManager
import cc.syririx.huawei.repository.ResultWrapper

import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase

import java.util.Locale

class ScanPresenter(val scanViewModel: ScanViewModel,
                    val prefs: SharedPrefs,
                    val owner: LifecycleOwner,
                    val view: ScanView) {

    /**
     * The catch covers the parsing and lookup here; on Android, getQueryParameter throws on
     * non-hierarchical URIs such as "mailto:x", and that message is shown to the user.
     */
    fun submitScannedCode(value: String) {
        val uri = Uri.parse(value)
        try {
            uri.getQueryParameter("code")?.let { code ->
                val name = uri.getQueryParameter("device")
                // The device fetch acts as a gate: the code is only submitted once this answer is
                // Success.
                scanViewModel.getDevices().observe(owner, { dev ->
                    print(dev)
                    when (dev) {
                        is ResultWrapper.GenericError -> {
                            view.showScanError(ErrorManager.instance.errorMessage(dev.error))
                        }
                        is ResultWrapper.Success -> {
                            afterScanning(code, name)
                        }
                        // No answer: no token is stored, the server was not reached or the call threw.
                        else -> view.showScanError(view.context()?.getString(R.string.no_api_connection)?:"")
                    }
                })
            } ?: run {
                handleCodelessUri(uri)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            view.showScanError(e.localizedMessage ?: "Unknown error")
        }
    }

    private fun handleCodelessUri(uri: Uri) {
        val uriString = uri.toString()
        when {
            // This test must come before the generic https branch, or share links would fall into
            // the host check and be rejected.
            uriString.startsWith("https://share.") -> {
                val dynamicLink = Firebase.dynamicLinks.getDynamicLink(uri)
                dynamicLink.addOnSuccessListener { pendingDynamicLinkData ->
                    // Get deep link from result (may be null if no link is found)
                    var deepLink: Uri? = null
                    if (pendingDynamicLinkData != null) {
                        // A missing link and a failed lookup both end in the same wrong-QR error.
                        deepLink = pendingDynamicLinkData.link
                    }
                    deepLink?.let {
                        // The deep link is stored rather than opened; the scanner then closes.
                        prefs.appLink = it.toString()
                        view.closeScanner()
                    } ?: run {
                        view.showScanError(view.context()?.getString(R.string.error_wrong_qr)?:"")
                    }
                }.addOnFailureListener {
                    view.showScanError(view.context()?.getString(R.string.error_wrong_qr)?:"")
                }
            }
            uriString.startsWith("https://") || uriString.startsWith("http://") -> {
                // Only links to known service hosts are opened
                val hosts = listOf(".syririx.org", ".syririx.tv", ".ottservice.org")
                // Suffixes start with a dot, so "tv.syririx.org" matches while the bare
                // "syririx.org" and "evilsyririx.org" do not.
                val host = hosts.firstOrNull { host -> uri.host?.endsWith(host, ignoreCase = true)==true }
                host?.let {
                    view.context()?.startActivity(Intent(Intent.ACTION_VIEW, uri))
                    view.closeScanner()
                }?:run {
                    view.showScanError(view.context()?.getString(R.string.error_wrong_qr)?:"")
                }
            }
            else -> {
                view.showScanError(view.context()?.getString(R.string.error_wrong_qr)?:"")
            }
        }
    }

    private fun afterScanning(code: String, name: String?) {
        scanViewModel.setToken(code).observe(owner, {
            print(it)
            when (it) {
                is ResultWrapper.GenericError -> {
                    // A 404 from setToken is reported as an unrecognised QR instead of a server
                    // error.
                    if (it.code == 404) {
                        view.showScanError(view.context()?.getString(R.string.error_wrong_qr)?:"...")
                    }
                    else {
                        view.showScanError(ErrorManager.instance.errorMessage(it.error))
                    }
                }
                is ResultWrapper.Success -> {
                    val message = it.value?.status
                    // Only the exact status "OK" counts as success. Any other status still ends in
                    // scanConfirmed, with success false and a message taken from the body's error
                    // code (or the fixed fallback code), localised by the device language tag.
                    if (message=="OK") {
                        view.scanConfirmed("", name, true)
                    }
                    else {
                        val errText = ErrorManager.instance.errorMessage(it.value?.error?.code ?: "4042022", Locale.getDefault().toLanguageTag())
                        view.scanConfirmed(errText, name, false)
                    }
                }
                // No answer: no token is stored, the server was not reached or the call threw.
                else -> view.showScanError(view.context()?.getString(R.string.no_api_connection)?:"")
            }
        })
    }
}
