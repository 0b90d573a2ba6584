/*
 * Pairs an optional status string with an optional message; either may be null.
 */
package cc.syririx.huawei.repository

data class SimpleResponseData(val status: String?, val message: String?)
