/*
 * Receives a confirmed purchase's identifiers, or notice of no purchases or unsupported
 * subscriptions.
 */
package cc.syririx.billing

interface PurchaseResultListener {
    fun purchaseConfirmed(token: String, signature: String, subId: String, orderId: String, packageName: String)
    fun noPurchasesFound()
    fun subscriptionsNotSupported()
}
