/*
 * Pairs a nullable code with a nullable refId; either may be absent.
 */
package cc.syririx.huawei.repository

data class VerifyCodeRequest(val code: String?, val refId: String?)
