/*
 * Holds a single required timezone value as a plain Int.
 */
package cc.syririx.huawei.repository

data class SetTimezoneRequest(
        val timezone: Int
)
