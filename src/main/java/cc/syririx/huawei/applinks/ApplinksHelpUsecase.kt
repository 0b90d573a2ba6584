/*
 * Matches links whose first path segment is help and that carry a token query parameter, then
 * passes the token value to the callback.
 */
package cc.syririx.huawei.applinks

import android.net.Uri

class ApplinksHelpUsecase : ApplinksUsecase {
    override fun requiredPath() = "help"

    override fun requiredParams() = setOf("token")

    override fun requiresToken() = true

    override fun handle(uri: Uri, callback: (response: Any) -> Unit): Boolean {
        with(uri) {
            if (pathSegments.let { it.isNotEmpty() && it.first() == requiredPath() } &&
                queryParameterNames.containsAll(requiredParams())
            ) {
                // For /help?token=x7, the callback receives x7 and handle returns true.
                getQueryParameter(requiredParams().first())?.let { callback(it) }
                return true
            }
        }
        return false
    }
}
