/*
 * Returned by getCode: a non-null status with nullable error and result parts.
 */
package cc.syririx.huawei.repository

data class GetCodeResponse(val status: String, val error: GetCodeError?, val result: GetCodeResult?)
