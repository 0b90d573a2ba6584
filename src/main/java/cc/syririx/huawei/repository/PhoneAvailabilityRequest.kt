/*
 * Request body that carries one phone string, which may be null.
 */
package cc.syririx.huawei.repository

data class PhoneAvailabilityRequest (
    val phone: String?
)
