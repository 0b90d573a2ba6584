/*
 * Wraps the config parameters in a result that may be null.
 */
package cc.syririx.huawei.repository

data class ConfigResponse(
    val result: ConfigParams?
)
