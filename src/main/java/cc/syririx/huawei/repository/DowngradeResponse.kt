/*
 * Holds the single nullable token that downgrade hands back.
 */
package cc.syririx.huawei.repository

data class DowngradeResponse(val token: String?)
