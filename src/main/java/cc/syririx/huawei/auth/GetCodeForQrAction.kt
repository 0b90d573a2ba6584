/*
 * Wraps the activity's getCodeForQr as a no-argument function that holds the activity.
 */
package cc.syririx.huawei.auth

internal class GetCodeForQrAction(private val activity: RegisterActivity): () -> Unit {
    override fun invoke() {
        activity.getCodeForQr()
    }

}
