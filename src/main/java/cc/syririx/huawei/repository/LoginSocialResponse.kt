/*
 * Holds an optional error, two tokens and a private type, exposing flags derived from them.
 */
package cc.syririx.huawei.repository

data class LoginSocialResponse(
    val error: LoginResponseError?,
    val accessToken: String?,
    val refreshToken: String?,
    private val type: String?
) {
    /**
     * True only when type is exactly "new"; a null type gives false.
     */
    val isNew: Boolean get() = type == "new"
    /**
     * Both tokens must be non-null and non-empty.
     */
    val isValid: Boolean get() = !accessToken.isNullOrEmpty() && !refreshToken.isNullOrEmpty()
}
