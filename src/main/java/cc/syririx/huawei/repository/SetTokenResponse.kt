/*
 * Holds a status string plus an optional error and an optional result.
 */
package cc.syririx.huawei.repository

data class SetTokenResponse(val status: String, val error: SetTokenError?, val result: SetTokenResult?)
