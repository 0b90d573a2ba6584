/*
 * Nullable message and code text describing a failed verification.
 */
package cc.syririx.huawei.repository

data class VerifyResponseError(
    val errorMessage: String?,
    val errorCode: String?
)
