/*
 * Pairs a code with a player string, both required and non-null.
 */
package cc.syririx.huawei.repository

data class ScanRequest(
    val code: String,
    val player: String
)
