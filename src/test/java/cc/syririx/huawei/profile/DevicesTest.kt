/*
 * Exercises the device list, both as its own screen and inside the profile tab, the account switch
 * offered by a token link, and the QR scanner that pairs a TV's code, under Robolectric against
 * the backend reached through Screens. Tests add devices and accounts on the backend through
 * call(...) and Screens.backend, open screens, and then act through views, bottom sheets found by
 * tag, and reflection where no view exposes the object: the list's ItemTouchHelper callback and
 * ScanActivity's codeScanner. Results are checked on screen and also by asking the backend again
 * with call(...), whose pair holds the status code and the JSON body.
 * overLimitAnswerKeepsTheCurrentAccount and pairingThatReachesNoServerSaysSo put back what they
 * change in finally blocks.
 */
package cc.syririx.huawei.profile

import android.Manifest
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import cc.syririx.huawei.R
import cc.syririx.huawei.Screens
import cc.syririx.huawei.TabsActivity
import cc.syririx.huawei.devices.DevicesActivity
import cc.syririx.huawei.devices.DevicesAdapter
import cc.syririx.huawei.devices.DevicesFragment
import cc.syririx.huawei.repository.OttDevice
import cc.syririx.huawei.scan.ScanActivity
import cc.syririx.huawei.start.StartActivity
import com.budiyev.android.codescanner.CodeScanner
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import java.net.ServerSocket
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs 18 to 20: the device list, the account switch from a token link, pairing a TV by its QR code. */
@RunWith(RobolectricTestRunner::class)
class DevicesTest {

    /**
     * Screens.reset runs after every test, whether it passed or failed.
     */
    @After
    fun tearDown() = Screens.reset()

    /** A device signed in to the account elsewhere (or this one, with its own udid). */
    private fun addDevice(token: String, name: String, udid: String = UUID.randomUUID().toString()) =
        assertEquals(200, call("POST", "/v3/devices", token, """{"description":"$name","udid":"$udid","os":"android"}""", udid).first)

    /**
     * This gives the backend's own list of names, independent of what the screen shows.
     */
    private fun deviceNames(token: String) =
        call("GET", "/v3/devices/list", token).second!!.asJsonArray.map { it.asJsonObject["deviceName"].asString }

    /** The names the list holds, in its order. */
    private fun rows(list: RecyclerView) = (list.adapter as? DevicesAdapter)?.items?.map { it.deviceName } ?: listOf()

    /** The row at [position], scrolled into view as a person would. */
    private fun row(list: RecyclerView, position: Int): RecyclerView.ViewHolder {
        // Scrolling first lets the RecyclerView lay out a holder for that position, which
        // findViewHolderForAdapterPosition needs.
        list.scrollToPosition(position)
        Screens.waitFor { list.findViewHolderForAdapterPosition(position) != null }
        // The !! fails here if the row never gets a holder within the wait.
        return list.findViewHolderForAdapterPosition(position)!!
    }

    @Test
    fun deviceIsRenamedAndDeleted() {
        val token = Screens.signIn()[0]
        // The phone is registered with the app's own device id, which is the row that the
        // assertion below expects first.
        addDevice(token, "This phone", prefs().deviceId())
        addDevice(token, "Kitchen TV")
        addDevice(token, "Living room TV")
        val screen = Screens.launch(DevicesActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rv_devices)
        assertTrue(Screens.waitFor { rows(list).size == 3 })
        assertEquals("This phone", rows(list)[0])

        // A tap on a row opens the rename sheet; the new name is saved and shown.
        val kitchen = row(list, rows(list).indexOf("Kitchen TV")).itemView
        assertEquals("Kitchen TV", kitchen.findViewById<TextView>(R.id.tv_name).text.toString())
        kitchen.findViewById<View>(R.id.vg_content).performClick()
        assertTrue(Screens.waitFor { sheet(screen, "DevicesRenameFragment") != null })
        val rename = sheet(screen, "DevicesRenameFragment")!!
        rename.findViewById<EditText>(R.id.et_name).setText("Bedroom TV")
        rename.findViewById<View>(R.id.bt_save).performClick()
        assertTrue(Screens.waitFor { "Bedroom TV" in rows(list) })
        // The backend is compared as a set, so its order does not matter.
        assertEquals(setOf("This phone", "Bedroom TV", "Living room TV"), deviceNames(token).toSet())
        // The reload after the rename leaves one divider and one swipe helper on the list.
        assertEquals(2, list.itemDecorationCount)

        // A swipe to the left on a row (the gesture the list's touch helper reports) asks to delete it.
        val position = rows(list).indexOf("Living room TV")
        // ItemTouchHelper attaches itself as an item decoration, so the last one found among the
        // decorations is the list's current helper.
        val helper = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().last()
        // mCallback is a private field of androidx's ItemTouchHelper, read by reflection.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        callback.onSwiped(row(list, position), ItemTouchHelper.LEFT)
        assertTrue(Screens.waitFor { sheet(screen, "DevicesDeleteFragment") != null })
        sheet(screen, "DevicesDeleteFragment")!!.findViewById<View>(R.id.bt_delete).performClick()
        // The deletion is asynchronous, so the backend's count is polled.
        assertTrue(Screens.waitFor { deviceNames(token).size == 2 })
        assertEquals(setOf("This phone", "Bedroom TV"), deviceNames(token).toSet())
        // The screen's adapter must also drop to two rows.
        assertEquals(2, list.adapter!!.itemCount)
    }

    @Test
    fun rowWithoutASessionDateIsShown() {
        // The screen is launched only to give the adapter a context and a parent view.
        val screen = Screens.launch(DevicesActivity::class.java)
        // A device that the server lists with no session date.
        val adapter = DevicesAdapter(arrayListOf(OttDevice("7", "udid-7", "New TV", "1", null, null, null, null, null, false)), View.OnClickListener {}, false)
        // A bare FrameLayout serves as the parent, and view type 0 is used.
        val holder = adapter.onCreateViewHolder(FrameLayout(screen), 0)
        // Binding must not throw on the null session date; the name still shows.
        adapter.onBindViewHolder(holder, 0)
        assertEquals("New TV", holder.itemView.findViewById<TextView>(R.id.tv_name).text.toString())
    }

    @Test
    fun atTheLimitTheLimitSheetShowsInsteadOfTheScanner() {
        val token = Screens.signIn()[0]
        // After this the account has one device, so the list below waits for one row.
        addDevice(token, "TV 1")
        Screens.backend.setDeviceLimit(2)
        // The splash loads the session, which carries the account's limit.
        Screens.nextStarted(Screens.launch(StartActivity::class.java))
        val screen = Screens.launch(DevicesActivity::class.java)
        val add = screen.findViewById<View>(R.id.bt_add)
        // Clicks are made only after the list has loaded.
        assertTrue(Screens.waitFor { screen.findViewById<RecyclerView>(R.id.rv_devices).adapter?.itemCount == 1 })

        // Below the limit of two the scanner opens.
        add.performClick()
        // The first click with one device, below the limit, starts the scanner.
        assertEquals(ScanActivity::class.java.name, Screens.nextStarted(screen)?.component?.className)

        // The second device brings the account to the limit of two.
        addDevice(token, "TV 2")
        // add is clicked again only once it is enabled, after the reload that followed the first
        // click.
        Screens.waitFor { add.isEnabled }
        add.performClick()
        assertTrue(Screens.waitFor { sheet(screen, "DevicesLimitFragment") != null })
        // At the limit the sheet shows and no activity starts.
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun addIsUsableAgainWhenTheReloadCannotReachTheServer() {
        Screens.signIn()
        Screens.withBackendAway {
            val screen = Screens.launch(DevicesActivity::class.java)
            val add = screen.findViewById<View>(R.id.bt_add)
            add.performClick()
            // add must become enabled again even when the reload fails.
            assertTrue(Screens.waitFor { add.isEnabled })
        }
    }

    @Test
    fun devicesFromTheProfileKeepOneDividerAndSwipeHelperAfterARename() {
        val token = Screens.signIn()[0]
        addDevice(token, "This phone", prefs().deviceId())
        addDevice(token, "Kitchen TV")
        val tabs = Screens.launch(TabsActivity::class.java)
        tabs.findViewById<View>(R.id.bt_profile).performClick()
        // ?. is used because tv_devices may not exist until the profile tab has loaded.
        assertTrue(Screens.waitFor { tabs.findViewById<View>(R.id.tv_devices)?.isShown == true })
        tabs.findViewById<View>(R.id.tv_devices).performClick()
        assertTrue(Screens.waitFor { Screens.fragments(tabs.supportFragmentManager).any { it is DevicesFragment && it.isResumed } })
        // The first DevicesFragment found gives the view the list is read from.
        val devices = Screens.fragments(tabs.supportFragmentManager).first { it is DevicesFragment }.requireView()
        val list = devices.findViewById<RecyclerView>(R.id.rv_devices)
        assertTrue(Screens.waitFor { rows(list).size == 2 })
        row(list, rows(list).indexOf("Kitchen TV")).itemView.findViewById<View>(R.id.vg_content).performClick()
        assertTrue(Screens.waitFor { sheet(tabs, "DevicesRenameFragment") != null })
        val rename = sheet(tabs, "DevicesRenameFragment")!!
        rename.findViewById<EditText>(R.id.et_name).setText("Bedroom TV")
        rename.findViewById<View>(R.id.bt_save).performClick()
        assertTrue(Screens.waitFor { "Bedroom TV" in rows(list) })
        // After a rename from inside the profile tab, the list still has exactly one divider and
        // one swipe helper.
        assertEquals(2, list.itemDecorationCount)
    }

    /** The phone home opened with a token link for the account of [other]. */
    private fun openTokenLink(other: String): TabsActivity {
        // The link is left in prefs for the home to pick up when it starts.
        prefs().appLink = "https://open.streaming.example/token?value=$other"
        val tabs = Screens.launch(TabsActivity::class.java)
        // The helper fails the test, showing the screen's description, when the chooser sheet
        // never shows.
        assertTrue(Screens.describe(tabs), Screens.waitFor { sheet(tabs, "ChooseAccountFragment") != null })
        return tabs
    }

    @Test
    fun tokenLinkSwitchesToTheOtherAccount() {
        val current = Screens.signIn()[0]
        val email = Screens.uniqueEmail()
        val other = Screens.backend.createAccount(email, null)[0]
        val tabs = openTokenLink(other)
        val chooser = sheet(tabs, "ChooseAccountFragment")!!
        // The sheet first shows the other account's email before continue is pressed.
        assertTrue(Screens.waitFor { chooser.findViewById<TextView>(R.id.tv_account).text == email })
        chooser.findViewById<View>(R.id.bt_continue).performClick()
        // Continue starts the home again under the other account.
        val next = Screens.nextStarted(tabs) ?: error(Screens.describe(tabs))
        assertEquals(TabsActivity::class.java.name, next.component!!.className)
        // The stored access token must now be a different one.
        val now = prefs().accessToken!!
        assertNotEquals(current, now)
        // The new token must belong to the other account's email.
        assertEquals(email, call("GET", "/v3/user/data", now).second!!.asJsonObject["data"].asJsonObject["email"].asString)
        // The old account's device session has ended.
        assertEquals(401, call("GET", "/v3/user/data", current).first)
    }

    @Test
    fun accountSheetIsRestoredWhenTheScreenIsRecreated() {
        Screens.signIn()
        val email = Screens.uniqueEmail()
        val other = Screens.backend.createAccount(email, null)[0]
        prefs().appLink = "https://open.streaming.example/token?value=$other"
        Screens.prepareDevice()
        // prepareDevice above is needed because this controller is not started through
        // Screens.launch.
        val controller = Robolectric.buildActivity(TabsActivity::class.java).setup()
        assertTrue(Screens.waitFor { sheet(controller.get(), "ChooseAccountFragment") != null })
        controller.recreate()
        val tabs = controller.get()
        // This is a lambda, so each poll finds the sheet again; after recreate the sheet is a new
        // instance.
        val account = { sheet(tabs, "ChooseAccountFragment")?.findViewById<TextView>(R.id.tv_account)?.text?.toString() }
        assertTrue(Screens.describe(tabs), Screens.waitFor { account() == email })
        sheet(tabs, "ChooseAccountFragment")!!.findViewById<View>(R.id.bt_continue).performClick()
        // The sheet restored after recreate still completes the switch.
        assertEquals(TabsActivity::class.java.name, Screens.nextStarted(tabs)?.component?.className)
    }

    @Test
    fun tokenLinkWithTheBackendAwayShowsAnError() {
        Screens.signIn()
        val other = Screens.backend.createAccount(Screens.uniqueEmail(), null)[0]
        Screens.withBackendAway {
            val tabs = openTokenLink(other)
            assertTrue(Screens.describe(tabs), Screens.waitFor {
                // The error must be an AlertDialog whose texts include "Unknown error".
                Screens.latestDialog().let { it is AlertDialog && "Unknown error" in Screens.texts(it.window?.decorView) }
            })
        }
    }

    @Test
    fun overLimitAnswerKeepsTheCurrentAccount() {
        val current = Screens.signIn()[0]
        val other = Screens.backend.createAccount(Screens.uniqueEmail(), null)[0]
        val tabs = openTokenLink(other)
        val chooser = sheet(tabs, "ChooseAccountFragment")!!
        // The wait lasts until the sheet has loaded the account, so the limit changes only after
        // that load.
        assertTrue(Screens.waitFor { chooser.findViewById<TextView>(R.id.tv_account).text.isNotEmpty() })
        // With a limit of 0, adding the device under the other account is refused.
        Screens.backend.setDeviceLimit(0)
        try {
            chooser.findViewById<View>(R.id.bt_continue).performClick()
            // The error comes as an alert over the sheet (itself a dialog).
            assertTrue(Screens.waitFor { Screens.latestDialog() is AlertDialog })
        } finally {
            // The limit is set back to 5 even when the wait above fails.
            Screens.backend.setDeviceLimit(5)
        }
        // After the refusal, nothing starts, the stored token stays the same, and the old session
        // still answers 200.
        assertNull(shadowOf(tabs).nextStartedActivity)
        assertEquals(current, prefs().accessToken)
        assertEquals(200, call("GET", "/v3/user/data", current).first)
    }

    /** The scanner screen with the camera allowed, and the code scanner it set up. */
    private fun scanner(): Pair<ScanActivity, CodeScanner> {
        // Camera permission is granted before launch so that the screen sets up its scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val screen = Screens.launch(ScanActivity::class.java)
        // codeScanner is a private field of ScanActivity, read by reflection.
        val field = ScanActivity::class.java.getDeclaredField("codeScanner").apply { isAccessible = true }
        return screen to field.get(screen) as CodeScanner
    }

    /**
     * The decode callback is called directly with a ZXing Result holding no raw bytes or points,
     * as if the camera had read text.
     */
    private fun scan(scanner: CodeScanner, text: String) =
        scanner.decodeCallback!!.onDecoded(Result(text, null, null, BarcodeFormat.QR_CODE))

    private fun resultText(screen: ScanActivity): String? {
        // The result of waitFor is ignored, so a sheet that never shows yields null, which the
        // callers' assertEquals then reports.
        Screens.waitFor { sheet(screen, "ScanResultFragment") != null }
        return sheet(screen, "ScanResultFragment")?.findViewById<TextView>(R.id.tv_text)?.text?.toString()
    }

    @Test
    fun scannedPairingCodeSetsTokenOnTheTvCode() {
        val token = Screens.signIn()[0]
        // The TV asks for a code and shows it as a QR link.
        val code = call("POST", "/codes/v1/code").second!!.asJsonObject["result"].asJsonObject["codeStr"].asString
        val (screen, scanner) = scanner()
        // The device parameter is URL-encoded, and the sheet shows it decoded.
        scan(scanner, "https://open.streaming.example/qr?code=$code&device=Living%20room%20TV")
        assertEquals("Living room TV", resultText(screen))
        // Pairing must set this account's token on the code, with status OK.
        val answer = call("GET", "/codes/v1/code/$code/getToken").second!!.asJsonObject
        assertEquals("OK", answer["status"].asString)
        assertEquals(token, answer["result"].asJsonObject["token"].asString)
    }

    @Test
    fun pairingThatReachesNoServerSaysSo() {
        // The code is created before any sign-in; the same link is scanned twice below.
        val code = call("POST", "/codes/v1/code").second!!.asJsonObject["result"].asJsonObject["codeStr"].asString
        val link = "https://open.streaming.example/qr?code=$code&device=Living%20room%20TV"
        // Signed out: there is no token to list the devices with.
        val (signedOut, first) = scanner()
        scan(first, link)
        // Signed out, the scan ends with the no-connection text.
        assertEquals(signedOut.getString(R.string.no_api_connection), resultText(signedOut))
        // Signed in, while the host that takes the token on the code is away.
        Screens.signIn()
        // The previous gw URL is saved so the finally block can restore it.
        val gw = System.getProperty("syririx.gw.url")
        // ServerSocket(0) takes a free port and closes it at once, so nothing is listening at this
        // URL.
        System.setProperty("syririx.gw.url", "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/")
        try {
            val (screen, second) = scanner()
            scan(second, link)
            // Signed in, a gw host that cannot be reached gives the same no-connection text.
            assertEquals(screen.getString(R.string.no_api_connection), resultText(screen))
        } finally {
            System.setProperty("syririx.gw.url", gw)
        }
    }

    @Test
    fun foreignLinkIsRefused() {
        Screens.signIn()
        val (screen, scanner) = scanner()
        scan(scanner, "https://elsewhere.example.com/welcome")
        // A link from another host gets the wrong-QR text, and no screen is started.
        assertEquals(screen.getString(R.string.error_wrong_qr), resultText(screen))
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun resultSheetIsShownAgainWhenTheScreenIsRecreated() {
        Screens.signIn()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // prepareDevice is called directly because the activity is built with Robolectric's
        // controller.
        Screens.prepareDevice()
        val controller = Robolectric.buildActivity(ScanActivity::class.java).setup()
        val field = ScanActivity::class.java.getDeclaredField("codeScanner").apply { isAccessible = true }
        scan(field.get(controller.get()) as CodeScanner, "https://elsewhere.example.com/welcome")
        assertTrue(Screens.waitFor { sheet(controller.get(), "ScanResultFragment") != null })
        // The first instance is kept so it can be checked after recreate.
        val first = controller.get()
        // As on a rotation: the screen's state is saved, the screen destroyed and built again from it.
        controller.recreate()
        // The restored sheet shows the same text on the new instance.
        assertEquals(controller.get().getString(R.string.error_wrong_qr), resultText(controller.get()))
        // The sheet was built again, not closed, so the screen under it was not finished.
        assertFalse(first.isFinishing)
    }
}
