package cc.syririx.huawei.repository

/**
 * The token is the Google sign-in token of the account.
 */
data class GoogleLoginRequest(val token: String?)
