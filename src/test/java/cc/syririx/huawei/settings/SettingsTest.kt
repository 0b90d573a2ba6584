package cc.syririx.huawei.settings

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import cc.syririx.huawei.R
import cc.syririx.huawei.Screens
import cc.syririx.huawei.SharedPrefs
import cc.syririx.huawei.TabsActivity
import cc.syririx.huawei.auth.OttSessionStorage
import cc.syririx.huawei.profile.call
import cc.syririx.huawei.profile.notifications.NotificationsActivity
import cc.syririx.huawei.profile.sheet
import cc.syririx.huawei.repository.DataRepository
import cc.syririx.huawei.repository.ResultWrapper
import cc.syririx.huawei.repository.SyririxUserSession
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Jobs 15, 16 and 18: the subscription status, the Full HD and promo-mail switches, Connect. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @After
    fun tearDown() = Screens.reset()

    private val app get() = RuntimeEnvironment.getApplication()
    private val repository get() = GlobalContext.get().get<DataRepository>()

    /** What the backend says of the signed-in account. */
    private fun backendSession(): SyririxUserSession =
        runBlocking { repository.subscriptions(SharedPrefs(app).accessToken!!) }
            .let { (it as ResultWrapper.Success).value.data!!.first() }

    /** Signs in, adds this device and stores the account's session, as sign-in and the splash do. */
    private fun signedIn(subscriber: Boolean = false) {
        // Element 0 is the access token, used as the bearer token in the calls below.
        val token = Screens.signIn()[0]
        // This device is registered first, so the account counts one device before any screen
        // opens.
        runBlocking { repository.addDevice(token, "Phone", SharedPrefs(app).deviceId(), false) }
        if (subscriber) {
            // Bought in the store earlier and verified by the backend.
            val purchase = "bought-${System.nanoTime()}"
            Screens.backend.registerPurchase(purchase)
            runBlocking { repository.submit(token, purchase, "signature", "syririx.year", app.packageName) }
        }
        // The screens read the account from this storage, so it must hold the backend's latest
        // answer before they open.
        OttSessionStorage.instance.session = backendSession()
    }

    /** The tabs, then the profile tab, then one of its rows. */
    private inline fun <reified T : Fragment> fromProfile(row: Int): T {
        val tabs = Screens.launch(TabsActivity::class.java)
        tabs.findViewById<View>(R.id.bt_profile).performClick()
        // The profile tab's rows appear only after the tab has loaded, so tapping before this
        // finds no row.
        Screens.waitFor { tabs.findViewById<View>(row)?.isShown == true }
        tabs.findViewById<View>(row).performClick()
        var screen: T? = null
        // The lambda both looks up the fragment and tests it; the fragment counts only once it is
        // resumed.
        Screens.waitFor { screen = tabs.supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull(); screen?.isResumed == true }
        return screen!!
    }

    /**
     * Throws if the fragment has no view yet.
     */
    private fun Fragment.shown(id: Int) = requireView().findViewById<View>(id).isShown

    @Test
    fun statusShowsTrialCountdownForNewAccountAndSubscriberPanelOtherwise() {
        signedIn()
        val trial = fromProfile<AccountSettingsFragment>(R.id.tv_subscription)
        assertTrue(Screens.waitFor { trial.shown(R.id.vg_trial) })
        assertFalse(trial.shown(R.id.vg_subscriber))
        // Seven days from sign-up, seen a moment later.
        assertEquals("06", trial.requireView().findViewById<TextView>(R.id.tv_trial_days).text.toString())
        assertEquals(app.getString(R.string.trial_date), trial.requireView().findViewById<TextView>(R.id.tv_expiry_extra).text.toString())

        // Signing in again replaces the stored session with the subscriber's account.
        signedIn(subscriber = true)
        val paid = fromProfile<AccountSettingsFragment>(R.id.tv_subscription)
        assertTrue(Screens.waitFor { paid.shown(R.id.vg_subscriber) })
        assertFalse(paid.shown(R.id.vg_trial))
        // A year's purchase is shown as "12 months".
        assertEquals(app.getString(R.string.subscription_info, "12 months"), paid.requireView().findViewById<TextView>(R.id.tv_subscriber_title).text.toString())
        assertEquals(app.getString(R.string.sub_date), paid.requireView().findViewById<TextView>(R.id.tv_expiry_extra).text.toString())
    }

    /** Off in the profile's settings, on again in the notifications screen. */
    @Test
    fun promoSwitchReachesTheBackend() {
        signedIn()
        // A new account starts at "0"; turning the promo switch off sets "1", so "1" means no
        // promo mail.
        assertEquals("0", backendSession().unsendmail)
        val settings = fromProfile<SettingsFragment>(R.id.tv_settings)
        // The screen refreshes the session and sets the switch from it; that lands before a person taps.
        Screens.waitFor(2) { false }
        settings.requireView().findViewById<View>(R.id.sw_notificaions).performClick()
        assertTrue(Screens.waitFor { backendSession().unsendmail == "1" })
        // The notifications screen starts from the app's session, which changes once the answer arrives.
        assertTrue(Screens.waitFor { OttSessionStorage.instance.session?.unsendmail == "1" })

        val notifications = Screens.launch(NotificationsActivity::class.java)
        notifications.findViewById<View>(R.id.sw_promo).performClick()
        assertTrue(Screens.waitFor { backendSession().unsendmail == "0" })
    }

    @Test
    fun fullHdSwitchReachesTheBackend() {
        signedIn()
        // Full HD starts on ("1"); one tap turns it off ("0").
        assertEquals("1", backendSession().fullhd)
        val settings = Screens.launch(SettingsActivity::class.java)
        settings.findViewById<View>(R.id.sw_fullhd).performClick()
        assertTrue(Screens.waitFor { backendSession().fullhd == "0" })
        // The app's session changes once the answer arrives, which may be after the backend's.
        assertTrue(Screens.waitFor { OttSessionStorage.instance.session?.fullhd == "0" })
    }

    /** Connect opens the pairing guide below the account's device limit and the limit sheet at it. */
    @Test
    fun connectOpensTheGuideBelowTheLimitAndTheLimitSheetAtIt() {
        // With a limit of 2 and this phone counted as 1, Connect is still below the limit.
        Screens.backend.setDeviceLimit(2)
        signedIn()
        val settings = Screens.launch(SettingsActivity::class.java)
        val connect = settings.findViewById<View>(R.id.bt_connect)
        // The tag holds the device count; tapping before it loads could pick the wrong sheet.
        assertTrue(Screens.waitFor { settings.findViewById<View>(R.id.tv_devices_value).tag == 1 })
        connect.performClick()
        assertTrue(Screens.waitFor { sheet(settings, "GuideFragment") != null })

        val tv = "tv-${System.nanoTime()}"
        // A second device under its own udid brings the account to 2, the limit.
        call("POST", "/v3/devices", SharedPrefs(app).accessToken, """{"description":"TV","udid":"$tv","os":"android"}""", tv)
        connect.performClick()
        assertTrue(Screens.waitFor { sheet(settings, "DevicesLimitFragment") != null })
        // Reaching the limit shows the sheet but leaves Connect enabled.
        assertTrue(connect.isEnabled)
    }
}
