package cc.syririx.huawei.repository

/**
 * The access token set on the code by a signed-in phone; null until then.
 */
data class GetTokenResult(val token: String?)
