/*
 * Matches links whose first path segment is token and that include a value query parameter, then
 * passes that value to the callback.
 */
package cc.syririx.huawei.applinks

import android.net.Uri

class ApplinksTokenUsecase : ApplinksUsecase {
    override fun requiredPath() = "token"

    override fun requiredParams() = setOf("value")

    override fun requiresToken() = false

    override fun handle(uri: Uri, callback: (response: Any) -> Unit): Boolean {
        with(uri) {
            if (pathSegments.let { it.isNotEmpty() && it.first() == requiredPath() } &&
                queryParameterNames.containsAll(requiredParams())
            ) {
                // For /token?value=t1, the callback receives t1 and handle returns true.
                getQueryParameter(requiredParams().first())?.let { callback(it) }
                return true
            }
        }
        return false
    }
}
