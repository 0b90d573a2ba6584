/*
 * Drives Google Play Billing for subscriptions through one BillingClient. start connects, looks up
 * a single SKU as a subscription and launches the purchase flow with the first details returned.
 * load connects and hands the owned subscriptions to the listener. Purchase results come back
 * through purchasesUpdateListener, which handles each purchase in its own coroutine and
 * acknowledges it if needed before reporting it. Every outcome reaches the caller only through the
 * optional SubscriptionHelperListener, so a null listener drops them all.
 */
package cc.syririx.billing

import android.app.Activity
import android.content.Context
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.acknowledgePurchase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class SubscriptionHelper(
    private val context: Context,
    private val listener: SubscriptionHelperListener?
) {

    /**
     * On a successful connection the SKU is queried; the purchase outcome arrives later in
     * purchasesUpdateListener, not from this call.
     */
    fun start(sku: String) {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResponse: BillingResult) {
                if (billingResponse.responseCode == BillingResponseCode.OK) {
                    System.out.print("BillingResponseCode = OK")
                    querySubscriptions(listOf(sku))
                } else {
                    System.out.print("BillingResponseCode = NOT OK")
                }
            }

            override fun onBillingServiceDisconnected() {
                System.out.print("onBillingServiceDisconnected")
            }
        })
    }

    /**
     * Same connection step as start, but on success it only reads the owned subscriptions.
     */
    fun load() {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResponse: BillingResult) {
                if (billingResponse.responseCode == BillingResponseCode.OK) {
                    System.out.print("BillingResponseCode = OK")
                    loadPurchases()
                } else {
                    System.out.print("BillingResponseCode = NOT OK")
                }
            }

            override fun onBillingServiceDisconnected() {
                System.out.print("onBillingServiceDisconnected")
            }
        })
    }

    //
    // Private
    //

    private val purchasesUpdateListener = PurchasesUpdatedListener { billingResult, purchases ->
        if (billingResult.responseCode == BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                // handlePurchase suspends, so it runs in a coroutine; each purchase is handled
                // independently and its Deferred is not kept.
                GlobalScope.async {
                    handlePurchase(purchase)
                }
            }
        } else if (billingResult.responseCode == BillingResponseCode.USER_CANCELED) {
            listener?.purchaseCancelled()
        } else {
            // Any code other than OK or USER_CANCELED lands here, including OK with a null
            // purchase list.
            listener?.purchaseError(billingResult.responseCode, billingResult.debugMessage)
        }
    }

    /**
     * Declared after purchasesUpdateListener because property initializers run in order; if the
     * two were swapped, setListener would receive a not-yet-initialized value.
     */
    private var billingClient = BillingClient.newBuilder(context)
        .setListener(purchasesUpdateListener)
        .enablePendingPurchases()
        .build()

    private fun querySubscriptions(skus: List<String>) {
        GlobalScope.async {
            loadSubscriptions(skus)
        }
    }

    private fun purchase(skuDetails: SkuDetails) {
        val flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()
        // context must be an Activity or the cast throws; an OK code only means the flow opened,
        // not that anything was bought.
        if (billingClient.launchBillingFlow(context as Activity, flowParams).responseCode == BillingResponseCode.OK) {
            listener?.purchaseRequested(true)
        } else {
            listener?.purchaseRequested(false)
        }
    }

    private suspend fun handlePurchase(purchase: Purchase) {
        // Pending and other states return without any listener call.
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
            return
        }

        // Already acknowledged purchases skip this step and go straight to purchaseConfirmed.
        if (!purchase.isAcknowledged) {
            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
            withContext(Dispatchers.IO) {
                billingClient.acknowledgePurchase(acknowledgePurchaseParams.build())
            }
        }

        listener?.purchaseConfirmed(purchase.purchaseToken, purchase.signature)

    }

    private suspend fun loadSubscriptions(skus: List<String>) {
        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(skus).setType(BillingClient.SkuType.SUBS)
        withContext(Dispatchers.IO) {
            // The callback's BillingResult is not checked. Only the first returned detail is
            // bought, so with start's one-SKU list that SKU is bought, and an empty list does
            // nothing.
            billingClient.querySkuDetailsAsync(params.build()) { _, skuDetailsList ->
                if (isSubscriptionSupported() && skuDetailsList != null) {
                    skuDetailsList.firstOrNull()?.let { purchase(it) }
                }
            }
        }
    }

    private fun isSubscriptionSupported(): Boolean {
        val featureResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)

        // A non-OK code is logged and also makes the lookup callback skip the purchase.
        if (featureResult.responseCode != BillingResponseCode.OK) {
            Log.w("OTT_BILLING", "isSubscriptionSupported() got an error response: " + featureResult.responseCode)
        }
        return featureResult.responseCode == BillingResponseCode.OK
    }

    private fun loadPurchases() {
        val queryParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.SUBS).build()

        // The result code is ignored and whatever list arrives is passed on unchanged.
        billingClient.queryPurchasesAsync(queryParams) { _, purchases ->
            listener?.purchasesList(purchases)
        }
    }

}
