/*
 * Holds a status string plus an optional error and optional token result, either of which may be
 * null.
 */
package cc.syririx.huawei.repository

data class GetTokenResponse(
    val status: String,
    val error: GetCodeError?,
    val result: GetTokenResult?
)
