/*
 * Callbacks through which SubscriptionHelper reports flow launch, confirmation, cancellation,
 * errors and owned subscriptions.
 */
package cc.syririx.billing

import com.android.billingclient.api.Purchase

interface SubscriptionHelperListener {
    fun purchaseConfirmed(token: String, signature: String)
    fun purchaseError(code: Int, message: String)
    fun purchaseCancelled()
    fun purchaseRequested(result: Boolean)
    fun purchasesList(history: List<Purchase>)
}
