/*
 * Robolectric tests of the purchase screen inside TabsActivity: the packet list from the backend,
 * a store purchase checked with the backend, and free activation of a custom packet. signedIn
 * stores the backend session before the tabs open. storeAnswers feeds product details into
 * BillingRepository as the billing client would, and MembershipPlansManager holds the packets and
 * details the screen reads. That singleton is cleared after every test along with Screens. Store
 * objects are built from JSON strings, so no billing service is involved.
 */
package cc.syririx.huawei.subs

import android.content.Intent
import android.view.View
import android.widget.TextView
import cc.syririx.billing.BillingRepository
import cc.syririx.billing.MembershipPlansManager
import cc.syririx.huawei.R
import cc.syririx.huawei.Screens
import cc.syririx.huawei.SharedPrefs
import cc.syririx.huawei.TabsActivity
import cc.syririx.huawei.auth.OttSessionStorage
import cc.syririx.huawei.repository.DataRepository
import cc.syririx.huawei.repository.ResultWrapper
import cc.syririx.huawei.subs.result.PurchaseResultFragment
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 14: the purchase screen in the phone tabs, its store purchase and its free activation. */
@RunWith(RobolectricTestRunner::class)
class SubsTest {

    @After
    fun tearDown() {
        // The plans manager is a shared instance, so its packets and store details would otherwise
        // carry into the next test.
        MembershipPlansManager.instance.clear()
        Screens.reset()
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /** Signs in and stores the account's session as the splash does. */
    private fun signedIn() {
        // The first element of what signIn returns is used as the access token.
        val token = Screens.signIn()[0]
        val result = runBlocking { GlobalContext.get().get<DataRepository>().subscriptions(token) }
        // The cast and !! make the test fail at once unless the backend answers with a success
        // holding at least one session; the first session is stored.
        OttSessionStorage.instance.session = (result as ResultWrapper.Success).value.data!!.first()
    }

    /** The purchase screen as the tabs open it. */
    private fun openSubs(): Pair<TabsActivity, SubsFragment> {
        val tabs = Screens.launch(TabsActivity::class.java)
        tabs.openSubscription()
        var subs: SubsFragment? = null
        // Each poll keeps its lookup in subs and stops once the fragment's view exists, so the
        // returned fragment is ready to query.
        Screens.waitFor { subs = tabs.supportFragmentManager.fragments.filterIsInstance<SubsFragment>().firstOrNull(); subs?.view != null }
        return tabs to subs!!
    }

    /** What the store answers for a product: one yearly base plan at [price]. */
    private fun storeProduct(id: String, price: Long): ProductDetails {
        // For example, storeProduct("syririx.year", 44_990_000) describes one yearly (P1Y) base
        // plan of 44990000 micros, that is 44.99 USD, with formattedPrice "$44990000".
        val json = """{"productId":"$id","type":"subs","title":"$id","name":"$id","description":"",
            "subscriptionOfferDetails":[{"basePlanId":"base","offerIdToken":"offer-$id","offerTags":[],
            "pricingPhases":[{"priceAmountMicros":$price,"priceCurrencyCode":"USD","formattedPrice":"$$price",
            "billingPeriod":"P1Y","recurrenceMode":1,"billingCycleCount":0}]}]}"""
        // The library builds these only from the store's answer (its constructor is not public).
        val constructor = ProductDetails::class.java.getDeclaredConstructor(String::class.java)
        // Makes the non-public String constructor callable through reflection.
        constructor.isAccessible = true
        return constructor.newInstance(json)
    }

    private fun ok() = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()

    /** The store answers the screen's product query with [products]. */
    private fun storeAnswers(vararg products: ProductDetails) {
        // Calls the repository's product listener directly with an OK result, then waits until the
        // manager reports that details are available.
        BillingRepository.getInstance(app).onProductDetailsResponse(ok(), products.toMutableList())
        Screens.waitFor { MembershipPlansManager.instance.detailsAvailable() }
    }

    /** The buttons of the screen that a person sees. */
    private fun shownButtons(subs: SubsFragment) = listOf(R.id.bt_purchase, R.id.bt_plan1, R.id.bt_plan12, R.id.bt_custom1, R.id.bt_custom12)
        .map { subs.requireView().findViewById<View>(it) }.filter { it.isShown }

    /** What the backend now says of the signed-in account. */
    private fun backendSession() = runBlocking {
        // The !! requires a stored access token; the first session of the answer is returned.
        GlobalContext.get().get<DataRepository>().subscriptions(SharedPrefs(app).accessToken!!)
    }.let { (it as ResultWrapper.Success).value.data!!.first() }

    @Test
    fun listsTheBackendsPacketsAndWithoutStoreOffersNoPurchase() {
        signedIn()
        val (_, subs) = openSubs()
        assertTrue(Screens.waitFor { !MembershipPlansManager.instance.packets.isNullOrEmpty() })
        // The backend's three packets arrive in this order.
        assertEquals(listOf("syririx.month", "syririx.halfyear", "syririx.year"), MembershipPlansManager.instance.packets?.map { it.id })
        // Without store details, none of the buy or plan buttons is visible.
        assertEquals(emptyList<View>(), shownButtons(subs))
    }

    /** The store delivers a purchase after the buy button; the backend refuses an unknown token, then verifies a known one. */
    @Test
    fun purchaseIsCheckedWithTheBackend() {
        signedIn()
        val (_, subs) = openSubs()
        Screens.waitFor { !MembershipPlansManager.instance.packets.isNullOrEmpty() }
        // The product id matches the backend's yearly packet, which makes the buy button appear.
        storeAnswers(storeProduct("syririx.year", 44_990_000))
        val buy = subs.requireView().findViewById<View>(R.id.bt_purchase)
        assertTrue(buy.isShown)
        buy.performClick()

        fun storeDelivers(token: String): String {
            // Each purchase carries the given token as both its order suffix and its purchase
            // token.
            val purchase = Purchase(
                """{"orderId":"GPA.$token","packageName":"cc.syririx.huawei","productId":"syririx.year","purchaseTime":1,
                    "purchaseState":0,"purchaseToken":"$token","acknowledged":false}""",
                "signature"
            )
            BillingRepository.getInstance(app).onPurchasesUpdated(ok(), mutableListOf(purchase))
            var sheet: PurchaseResultFragment? = null
            // The result sheet appears as a child fragment of the purchase screen.
            Screens.waitFor { sheet = subs.childFragmentManager.fragments.filterIsInstance<PurchaseResultFragment>().firstOrNull(); sheet?.view != null }
            val text = sheet!!.requireView().findViewById<TextView>(R.id.tv_title).text.toString()
            sheet!!.requireView().findViewById<View>(R.id.bt_close).performClick()
            // Waiting for the closed sheet to be removed keeps the next delivery from finding it
            // again.
            Screens.waitFor { !sheet!!.isAdded }
            return text
        }
        // nanoTime makes the token one the backend has never seen, so the purchase is refused and
        // the account keeps packet "0".
        assertEquals(app.getString(R.string.purchase_result_error), storeDelivers("unregistered-${System.nanoTime()}"))
        assertEquals("0", backendSession().last_packet_id)

        val token = "token-${System.nanoTime()}"
        // Registering the token with the fake backend first lets the same delivery pass
        // verification.
        Screens.backend.registerPurchase(token)
        assertEquals(app.getString(R.string.purchase_result_success), storeDelivers(token))
        assertEquals("syririx.year", backendSession().last_packet_id)
    }

    /** A buy link asking for the custom set: its free packet is activated and the app starts again at its tabs. */
    @Test
    fun customPacketIsActivatedForFree() {
        signedIn()
        // The buy link is stored before the tabs launch, so the screen opens on the custom catalog
        // of two packets.
        SharedPrefs(app).appLink = "https://syririx.cc/buy?catalog=custom"
        val tabs = Screens.launch(TabsActivity::class.java)
        assertTrue(Screens.waitFor { MembershipPlansManager.instance.packets?.size == 2 })
        storeAnswers(storeProduct("syririx.year", 44_990_000))
        // single() fails unless exactly one purchase screen is present.
        val subs = tabs.supportFragmentManager.fragments.filterIsInstance<SubsFragment>().single()
        val activate = subs.requireView().findViewById<TextView>(R.id.bt_custom1)
        assertEquals(app.getString(R.string.activate_now), activate.text.toString())
        activate.performClick()

        val next = Screens.nextStarted(tabs)!!
        assertEquals(TabsActivity::class.java.name, next.component?.className)
        // Activation restarts the tabs with FLAG_ACTIVITY_CLEAR_TASK, tested by a bitwise AND.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertEquals("syririx.gift", backendSession().last_packet_id)
        // After activation the backend grants the account access with the gift packet.
        assertEquals(true, backendSession().access)
    }
}
