/*
 * An immutable record of id, name, duration and price, all kept as unparsed strings.
 */
package cc.syririx.huawei.repository

data class HuaweiService(
    val id: String,
    val name: String,
    val duration: String,
    val price: String
)
