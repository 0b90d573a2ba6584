/*
 * Offers one uri to each registered use case in turn and tags each delivered value with the use
 * case that produced it.
 */
package cc.syririx.huawei.applinks

import android.net.Uri

class ApplinksHandler {
    private val useCases: Array<ApplinksUsecase> = arrayOf(
        ApplinksTokenUsecase(),
        ApplinksQrUsecase(),
        ApplinksBuyUsecase(),
        ApplinksHelpUsecase(),
        ApplinksRefUsecase(),
        ApplinksDynamicScreenUsecase()
    )

    fun handle(uri: Uri, callback: (useCase: ApplinksUsecase, response: Any) -> Unit) {
        for (useCase in useCases) {
            // The Boolean result is ignored, so the loop never stops early; the required paths are
            // distinct, so at most one use case can match.
            useCase.handle(uri) { response -> callback.invoke(useCase, response) }
        }
    }
}
