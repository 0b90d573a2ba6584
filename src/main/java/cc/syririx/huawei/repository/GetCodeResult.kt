/*
 * Carries the code string from a successful getCode response, non-null.
 */
package cc.syririx.huawei.repository

data class GetCodeResult(val codeStr: String)
