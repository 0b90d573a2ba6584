/*
 * Body for Api.attachCode, carrying a verification session's code and id, both of which may be
 * null.
 */
package cc.syririx.huawei.repository

data class AttachCodeRequest(val sessionCode: String?, val sessionId: String?)
