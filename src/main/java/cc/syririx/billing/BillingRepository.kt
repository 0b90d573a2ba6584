/*
 * Wraps the Play Billing client as one process-wide repository for subscription products.
 * getInstance creates it, builds the BillingClient and starts connecting, so every other method
 * relies on getInstance having run first. Product queries, purchase launches and purchase loads
 * run through RetryPolicies.taskExecutionRetryPolicy with the client and this repository. Their
 * results come back through the listener callbacks this class implements. Confirmed purchases are
 * acknowledged when needed and forwarded to the attached PurchaseResultListener, while fetched
 * product details go to MembershipPlansManager and are announced to the
 * ProductDetailsResultListener.
 */
package cc.syririx.billing

import android.app.Activity
import android.app.Application
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BillingRepository private constructor(private val app: Application) :
    PurchasesUpdatedListener,
    BillingClientStateListener, ProductDetailsResponseListener,
    AcknowledgePurchaseResponseListener {

    /**
     * Assigned only in startDataSourceConnections; reading it before getInstance has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var playStoreBillingClient: BillingClient
    /**
     * Each listener is a single slot: attaching a new one replaces the old one, null detaches it,
     * and callbacks are skipped while it is unset.
     */
    private var productDetailsResultListener: ProductDetailsResultListener? = null
    private var purchaseResultListener: PurchaseResultListener? = null

    private fun startDataSourceConnections() {
        Log.d(TAG, "startDataSourceConnections")
        // Registers this repository as the PurchasesUpdatedListener, so every launched purchase
        // reports back in onPurchasesUpdated.
        playStoreBillingClient = BillingClient.newBuilder(app.applicationContext)
            .setListener(this)
            .enablePendingPurchases()
            .build()
        connectToPlayBillingService()
    }

    fun endDataSourceConnections() {
        playStoreBillingClient.endConnection()
        Log.d(TAG, "startDataSourceConnections")
    }

    /**
     * Every id is queried as a subscription, and the answer arrives later in
     * onProductDetailsResponse, not as a return value. For ["basic", "pro"] the request carries
     * two Product entries, both typed SUBS.
     */
    fun queryProductDetails(productIds: List<String>) {
        val productIdList = ArrayList<QueryProductDetailsParams.Product>()
        for (id in productIds) {
            val product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(id)
                .setProductType(BillingClient.SkuType.SUBS)
                .build()
            productIdList.add(product)
        }
        // The builder is kept and build() is called inside the block, so each run of the block
        // builds params from the same product list.
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(productIdList)
        RetryPolicies.taskExecutionRetryPolicy(playStoreBillingClient, this) {
            playStoreBillingClient.queryProductDetailsAsync(params.build(), this)
        }
    }

    /**
     * The listener only learns whether the purchase screen launched (OK) or not; the purchase
     * outcome itself arrives later in onPurchasesUpdated.
     */
    fun purchase(
        productDetails: ProductDetails,
        offerToken: String,
        activity: Activity,
        userId: String,
        listener: PurchaseRequestedListener?
    ) {
        val productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productDetails)
            .setOfferToken(offerToken)
            .build()
        val flowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(productDetailsParams))
            .setObfuscatedAccountId(userId)
            .setObfuscatedProfileId(userId)
            .build()
        RetryPolicies.taskExecutionRetryPolicy(playStoreBillingClient, this) {
            val billingResult = playStoreBillingClient.launchBillingFlow(activity, flowParams)
            val response = billingResult.responseCode
            if (response == BillingClient.BillingResponseCode.OK) {
                listener?.purchaseRequested(true)
            } else {
                listener?.purchaseRequested(false)
            }
        }
    }

    /**
     * Returns true when a connection attempt was started and false when the client was already
     * ready; the attempt's outcome arrives in onBillingSetupFinished.
     */
    private fun connectToPlayBillingService(): Boolean {
        Log.d(TAG, "connectToPlayBillingService")
        if (!playStoreBillingClient.isReady) {
            playStoreBillingClient.startConnection(this)
            return true
        }
        return false
    }

    /**
     * Purchases are handled one at a time; the set drops Purchase objects that compare equal, so
     * the same purchase is not handled twice in one call.
     */
    private fun processPurchases(purchasesSet: Set<Purchase>) {
        for (purchase in purchasesSet) {
            handlePurchase(purchase)
        }
    }

    /**
     * Only PURCHASED purchases are acted on, so pending ones are ignored here. The acknowledgement
     * is sent asynchronously, and its result goes to onAcknowledgePurchaseResponse. The listener
     * is told about the purchase right away, without waiting for that result.
     */
    private fun handlePurchase(purchase: Purchase) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams =
                    AcknowledgePurchaseParams
                        .newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                playStoreBillingClient.acknowledgePurchase(
                    acknowledgePurchaseParams
                        .build(),
                    this
                )
            }
            purchaseResultListener?.purchaseConfirmed(
                purchase.purchaseToken,
                purchase.signature,
                purchase.products.firstOrNull()
                    ?: "", // First product id, empty if there is none
                purchase.orderId ?: "", // Empty if the purchase has no order id
                purchase.packageName
            )
        }
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        // Only OK with a non-null list leads to processing. ITEM_ALREADY_OWNED does nothing, and
        // every other code, a user cancel included, is only logged.
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                if (purchases != null) {
                    processPurchases(purchases.toSet())
                }
            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
            }
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> {
                Log.e(TAG, "Incorrect configuration")
            }
            else -> Log.w(
                TAG,
                "Unknown response code: " + billingResult.responseCode
            )
        }
    }

    override fun onBillingServiceDisconnected() {
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                Log.d(TAG, "onBillingSetupFinished successfully")
                // Only an OK setup resets the connection retry counter; the other codes are only
                // logged.
                RetryPolicies.resetConnectionRetryPolicyCounter()
            }
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                Log.d(TAG, "onBillingSetupFinished but billing is not available on this device")
            }
            else -> {
                Log.d(
                    TAG,
                    "onBillingSetupFinished with failure response code: " + billingResult.responseCode
                )
            }
        }
    }

    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        productDetailsList: MutableList<ProductDetails>
    ) {
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            Log.w(TAG, "ProductDetails query failed with response: " + billingResult.responseCode)
        } else {
            Log.d(
                TAG,
                "ProductDetails query responded with success. List: $productDetailsList"
            )
        }
        // Details are stored whenever the list is non-empty, even if the response code was not OK.
        // Storing runs in a new scope on the main dispatcher, and detailsFound is called right
        // after the launch, without waiting for storeDetails to finish.
        if (productDetailsList.isNotEmpty()) {
            CoroutineScope(Job() + Dispatchers.Main).launch {
                MembershipPlansManager.instance
                    .storeDetails(productDetailsList)
            }
        }
        productDetailsResultListener?.detailsFound()
    }

    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            Log.w(
                TAG,
                "Unable to acknowledge purchase: " + billingResult.responseCode + " - "
                        + billingResult.debugMessage
            )
        } else {
            Log.i(TAG, "Purchase acknowledged: " + billingResult.responseCode)
        }
    }

    fun attachListener(listener: PurchaseResultListener?) {
        purchaseResultListener = listener
    }

    fun attachDetailsListener(listener: ProductDetailsResultListener?) {
        productDetailsResultListener = listener
    }

    /**
     * When subscriptions are supported, the query leads to processPurchases if it returns
     * purchases, or to noPurchasesFound if it returns none or fails. When they are not supported,
     * subscriptionsNotSupported is called instead.
     */
    fun loadPurchases() {
        if (isSubscriptionSupported()) {
            RetryPolicies.taskExecutionRetryPolicy(playStoreBillingClient, this) {
                // A fresh set is made on each run of the block, so purchases from an earlier run
                // are not carried over.
                val purchaseHistorySet = HashSet<Purchase>()
                val params =
                    QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.SUBS)
                playStoreBillingClient.queryPurchasesAsync(
                    params.build()
                ) { billingResult, purchases ->
                    val response = billingResult.responseCode
                    if (response == BillingClient.BillingResponseCode.OK) {
                        purchaseHistorySet.addAll(purchases)
                        if (purchaseHistorySet.size > 0) {
                            processPurchases(purchaseHistorySet)
                        } else {
                            purchaseResultListener?.noPurchasesFound()
                        }
                    } else {
                        purchaseResultListener?.noPurchasesFound()
                    }
                }
            }
        } else {
            purchaseResultListener?.subscriptionsNotSupported()
        }
    }

    /**
     * Only OK counts as supported; any other code returns false.
     */
    private fun isSubscriptionSupported(): Boolean {
        val billingResult = playStoreBillingClient.isFeatureSupported(
            BillingClient.FeatureType.SUBSCRIPTIONS
        )
        val responseCode = billingResult.responseCode
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            Log.w(
                TAG,
                "isSubscriptionSupported() got an error response: $responseCode"
            )
        }
        return responseCode == BillingClient.BillingResponseCode.OK
    }

    companion object {
        private const val TAG = "BillingRepository"
        @Volatile
        private var instance: BillingRepository? = null
        /**
         * The volatile read skips the lock once the instance exists, and the second check inside
         * synchronized lets only one repository and one client connection be created. Later calls
         * ignore their application argument.
         */
        fun getInstance(application: Application): BillingRepository =
            instance ?: synchronized(this) {
                instance ?: BillingRepository(application).also {
                    instance = it
                    // The connection starts while the lock is still held, right after the instance
                    // is published.
                    instance?.startDataSourceConnections()
                }
            }
    }

    init {
        System.out.print("init called")
    }
}
