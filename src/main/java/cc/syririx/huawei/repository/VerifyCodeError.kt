/*
 * Carries one nullable errorMessage string, the only field used in equality.
 */
package cc.syririx.huawei.repository

data class VerifyCodeError(val errorMessage: String?)
