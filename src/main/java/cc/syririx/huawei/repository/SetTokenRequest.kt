package cc.syririx.huawei.repository

/**
 * The access token handed to the device that showed the code.
 */
data class SetTokenRequest(val token: String?)
