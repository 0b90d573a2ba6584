/*
 * Matches links whose first path segment is ref and that include an id query parameter, then
 * passes the id value to the callback.
 */
package cc.syririx.huawei.applinks

import android.net.Uri

class ApplinksRefUsecase : ApplinksUsecase {
    override fun requiredPath() = "ref"

    override fun requiredParams() = setOf("id")

    override fun requiresToken() = false

    override fun handle(uri: Uri, callback: (response: Any) -> Unit): Boolean {
        with(uri) {
            // Both conditions must hold, so /ref with no id returns false and the callback is not
            // called.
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
