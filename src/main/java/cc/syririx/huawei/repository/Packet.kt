/*
 * Immutable value holder for one packet. Fields typed nullable may be missing; the rest must
 * always be supplied.
 */
package cc.syririx.huawei.repository

data class Packet(
    val id: String,
    val priceFormat: String?,
    val title: String,
    val default: Boolean,
    val duration: String,
    val cost: String?,
    val action: String,
    val text: String?,
    val isOffer: Boolean?,
    val custom: Boolean?,
    val economy: String?,
    val offerId: String?
)
