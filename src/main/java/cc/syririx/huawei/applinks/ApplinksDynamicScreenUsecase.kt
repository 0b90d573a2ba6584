/*
 * Matches links whose first path segment is dynamic-screen and that include an id query parameter,
 * then passes the id value to the callback.
 */
package cc.syririx.huawei.applinks

import android.net.Uri

class ApplinksDynamicScreenUsecase : ApplinksUsecase {
    override fun requiredPath() = "dynamic-screen"

    override fun requiredParams() = setOf("id")

    override fun requiresToken() = true

    override fun handle(uri: Uri, callback: (response: Any) -> Unit): Boolean {
        with(uri) {
            // An empty path fails the isNotEmpty check first, so first() is never called on an
            // empty list.
            if (pathSegments.let { it.isNotEmpty() && it.first() == requiredPath() } &&
                queryParameterNames.containsAll(requiredParams())
            ) {
                getQueryParameter(requiredParams().first())?.let { callback(it) }
                return true
            }
        }
        return false
    }
}
