/*
 * Describes a failed getCode call with a non-null status code and message.
 */
package cc.syririx.huawei.repository

data class GetCodeError(val statusCode: Int, val message: String)
