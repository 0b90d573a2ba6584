/*
 * Nullable phone, device and two integer fields for a verification request.
 */
package cc.syririx.huawei.repository

data class VerifyPhoneRequest(
    val phone: String?,
    val device: String?,
    val edit: Int?,
    val resend: Int?
)
