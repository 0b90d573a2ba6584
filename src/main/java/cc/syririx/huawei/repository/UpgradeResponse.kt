/*
 * Holds an optional access and refresh token pair with an optional error.
 */
package cc.syririx.huawei.repository

data class UpgradeResponse(val accessToken: String?, val refreshToken: String?, val error: VerifyCodeError?) {
    /**
     * Null or empty in either token makes this false; the error field is ignored.
     */
    fun valid(): Boolean {
        return !accessToken.isNullOrEmpty() && !refreshToken.isNullOrEmpty()
    }
}
