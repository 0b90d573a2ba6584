/*
 * Matches links whose first path segment is qr and that include a code query parameter, then
 * passes the code value to the callback.
 */
package cc.syririx.huawei.applinks

import android.net.Uri

class ApplinksQrUsecase : ApplinksUsecase {
    override fun requiredPath() = "qr"

    override fun requiredParams() = setOf("code")

    override fun requiresToken() = true

    override fun handle(uri: Uri, callback: (response: Any) -> Unit): Boolean {
        with(uri) {
            if (pathSegments.let { it.isNotEmpty() && it.first() == requiredPath() } &&
                queryParameterNames.containsAll(requiredParams())
            ) {
                // For /qr?code=55, the callback receives 55; without code, handle returns false.
                getQueryParameter(requiredParams().first())?.let { callback(it) }
                return true
            }
        }
        return false
    }
}
