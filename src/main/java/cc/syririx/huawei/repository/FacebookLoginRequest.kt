/*
 * Pairs token and refId, the two values loginFacebook and registerFacebook take.
 */
package cc.syririx.huawei.repository

data class FacebookLoginRequest(
    val token: String?,
    val refId: String?
)
