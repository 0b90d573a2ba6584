/*
 * Data class holding the single Boolean value, compared by value.
 */
package cc.syririx.huawei.repository

data class PutFpsRequest(val value: Boolean)
