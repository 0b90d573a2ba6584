/*
 * Contract for one link kind: handle returns whether the uri matched and emits the value it
 * extracted.
 */
package cc.syririx.huawei.applinks

import android.net.Uri

interface ApplinksUsecase {
    fun requiredParams(): Set<String>

    fun requiredPath(): String

    fun requiresToken(): Boolean

    fun handle(uri: Uri, callback: (args: Any) -> Unit): Boolean
}
