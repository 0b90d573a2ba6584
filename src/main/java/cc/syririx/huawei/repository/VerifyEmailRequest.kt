/*
 * Nullable email, device and two integer fields for a verification request.
 */
package cc.syririx.huawei.repository

data class VerifyEmailRequest(
    val email: String?,
    val device: String?,
    val edit: Int?,
    val resend: Int?
)
