/*
 * Carries a boolean status, optional error text and an optional nested data payload.
 */
package cc.syririx.huawei.repository

data class SimpleResponse(val status: Boolean, val error: String?, val data: SimpleResponseData?)
