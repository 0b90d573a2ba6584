/*
 * Pairs a title with a detail message, both required non-null strings.
 */
package cc.syririx.huawei.repository

data class LoginResponseError(
    val title: String,
    val detail: String
)
