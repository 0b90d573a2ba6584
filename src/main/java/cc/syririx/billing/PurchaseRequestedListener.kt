/*
 * Callback carrying the single boolean outcome of a purchase request.
 */
package cc.syririx.billing

interface PurchaseRequestedListener {
    fun purchaseRequested(result: Boolean)
}
