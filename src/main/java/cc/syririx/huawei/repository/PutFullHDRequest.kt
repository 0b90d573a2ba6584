/*
 * Data class with one Boolean value, giving equality and copy.
 */
package cc.syririx.huawei.repository

data class PutFullHDRequest (val value : Boolean)
