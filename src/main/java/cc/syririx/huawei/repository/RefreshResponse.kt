/*
 * Holds a possible access and refresh token pair, plus an optional error object.
 */
package cc.syririx.huawei.repository

data class RefreshResponse(
        val accessToken: String?,
        val refreshToken: String?,
        val error: VerifyCodeError?
) {

    fun valid(): Boolean {
        // True only when both tokens are non-null and non-empty, so a blank token fails the check.
        return accessToken.isNullOrEmpty().not() && refreshToken.isNullOrEmpty().not()
    }
}
