/*
 * Verification reply with nullable session id, existence flag and error.
 */
package cc.syririx.huawei.repository

data class VerifyResponse(
    val sessionId: String?,
    val accountExist: Boolean?,
    val error: VerifyResponseError?
)
