/*
 * Holds a single non-null Boolean, monitoring, as the config parameters.
 */
package cc.syririx.huawei.repository

data class ConfigParams(
    val monitoring: Boolean,
)
