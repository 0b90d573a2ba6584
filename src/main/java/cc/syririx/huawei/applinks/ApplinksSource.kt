/*
 * Resolves a launch intent through Firebase Dynamic Links and saves any resolved link in shared
 * preferences. In both the success and failure outcomes, newIntent is then handed to
 * standardCallback.
 */
package cc.syririx.huawei.applinks

import android.app.Activity
import android.content.Intent

import cc.syririx.huawei.SharedPrefs

import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ApplinksSource : KoinComponent {
    private val prefs: SharedPrefs by inject()

    fun handleIntent(
        activity: Activity,
        intent: Intent,
        newIntent: Intent,
        successCallback: () -> Unit,
        standardCallback: (Intent) -> Unit
    ) {
        Firebase.dynamicLinks.getDynamicLink(intent)
            .addOnSuccessListener(activity) { pendingDynamicLinkData ->
                pendingDynamicLinkData?.link?.let {
                    prefs.appLink = it.toString()
                } ?: successCallback()
                standardCallback(newIntent)
            }
            .addOnFailureListener(activity) {
                // Without the dynamic-link service a plain link is still stored.
                successCallback()
                standardCallback(newIntent)
            }
    }
}
