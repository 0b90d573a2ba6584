/*
 * Prints the SimpleResponse result it is given to standard output and does nothing more.
 */
package cc.syririx.huawei.settings

import cc.syririx.huawei.repository.ResultWrapper
import cc.syririx.huawei.repository.SimpleResponse

internal object UpdatePushLogger : (ResultWrapper<SimpleResponse>) -> Unit {

    override fun invoke(result: ResultWrapper<SimpleResponse>) =
        print(result)

}
