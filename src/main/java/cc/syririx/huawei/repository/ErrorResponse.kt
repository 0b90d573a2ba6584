/*
 * Error payload with all-nullable fields; new_email keeps its snake_case name instead of an
 * annotation.
 */
package cc.syririx.huawei.repository

data class ErrorResponse(val status: Boolean?,
                         val error: String?,
                         val new_email: Boolean?,
                         val title: String?,
                         val detail: String?)
