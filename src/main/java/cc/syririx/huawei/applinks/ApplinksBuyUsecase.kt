/*
 * Matches links whose first path segment is buy and that carry a token query parameter, then
 * passes that parameter's value to the callback.
 */
package cc.syririx.huawei.applinks

import android.net.Uri

class ApplinksBuyUsecase : ApplinksUsecase {
    override fun requiredPath() = "buy"

    override fun requiredParams() = setOf("token")

    override fun requiresToken() = true

    override fun handle(uri: Uri, callback: (response: Any) -> Unit): Boolean {
        with(uri) {
            if (pathSegments.let { it.isNotEmpty() && it.first() == requiredPath() } &&
                queryParameterNames.containsAll(requiredParams())
            ) {
                // For a link ending in /buy?token=abc, the callback receives abc and handle
                // returns true.
                getQueryParameter(requiredParams().first())?.let { callback(it) }
                return true
            }
        }
        return false
    }
}
