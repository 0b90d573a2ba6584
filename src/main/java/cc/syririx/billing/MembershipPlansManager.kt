/*
 * Keeps one lazily created instance that caches Play Billing product details and packets. Screens
 * can look up a product by id and get told through detailsObserver each time new details are
 * stored.
 */
package cc.syririx.billing

import cc.syririx.huawei.repository.Packet
import com.android.billingclient.api.ProductDetails

class MembershipPlansManager private constructor() {

    companion object {
        val instance: MembershipPlansManager by lazy { HOLDER.INSTANCE }
    }

    private object HOLDER {
        val INSTANCE = MembershipPlansManager()
    }

    var detailsObserver: (() -> Unit)? = null

    private var details : List<ProductDetails>? = null
    var packets : List<Packet>? = null

    fun storeDetails(details: List<ProductDetails>) {
        this.details = details

        detailsObserver?.invoke()
    }

    fun find(plan: String) : ProductDetails? {
        return details?.find { it.productId == plan }
    }

    fun allDetails() : List<ProductDetails> {
        return details ?: emptyList()
    }

    /**
     * False both before any details are stored and after clear().
     */
    fun detailsAvailable() = (details?.size ?: 0) > 0

    fun clear() {
        details = emptyList()
        packets = emptyList()
    }

}
