/*
 * Wraps a non-null list of HuaweiService entries in one immutable value.
 */
package cc.syririx.huawei.repository

data class ServicesResponse(
    val services: List<HuaweiService>
)
