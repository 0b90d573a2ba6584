package cc.syririx.huawei.repository

/**
 * Result of setting a token on a code; the status of SetTokenResponse is what callers check.
 */
data class SetTokenResult(val code: String?)
