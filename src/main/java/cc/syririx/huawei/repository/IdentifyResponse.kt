/*
 * Carries one non-null exists flag, so equality compares only that flag.
 */
package cc.syririx.huawei.repository

data class IdentifyResponse(val exists: Boolean)
