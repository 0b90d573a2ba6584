/*
 * Describes an error through four fields, all nullable: status code, code, uri and message.
 */
package cc.syririx.huawei.repository

data class SetTokenError(
    val statusCode: Int?,
    val code: String?,
    val uri: String?,
    val message: String?
)
