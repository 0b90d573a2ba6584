/*
 * Wraps optional UserInfo with token fields declared var, so they can be reassigned after
 * construction.
 */
package cc.syririx.huawei.repository

data class UserInfoResponse(val data: UserInfo?, var accessToken: String?, var refreshToken: String?)
