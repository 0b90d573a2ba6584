/*
 * Same fields as UpgradeResponse, but with no check that both tokens are present.
 */
package cc.syririx.huawei.repository

data class VerifyCodeResponse(val accessToken: String?, val refreshToken: String?, val error: VerifyCodeError?)
