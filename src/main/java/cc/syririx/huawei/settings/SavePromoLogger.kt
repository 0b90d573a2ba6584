/*
 * Prints a nullable SimpleResponse result to standard output, where a null result prints as the
 * text null.
 */
package cc.syririx.huawei.settings

import cc.syririx.huawei.repository.ResultWrapper
import cc.syririx.huawei.repository.SimpleResponse

internal object SavePromoLogger : (ResultWrapper<SimpleResponse>?) -> Unit {

    override operator fun invoke(result: ResultWrapper<SimpleResponse>?) =
        print(result)

}
