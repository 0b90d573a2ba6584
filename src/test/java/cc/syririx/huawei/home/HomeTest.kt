/*
 * Drives the phone and TV home screens under Robolectric against the backend reached through
 * Screens, checking which tabs show, how the TV device check and offline retry end, what URL the
 * web page loads, where deep links land and when the guide and rating screens open. Every test
 * signs in through Screens, then starts screens with Screens.launch, tabsFromSplash or a
 * Robolectric controller, follows the intents they start with Screens.nextStarted and polls with
 * Screens.waitFor. account() edits the backend's account records by reflection, and http() calls
 * the same backend directly over HttpURLConnection without going through the app. Screens.reset
 * runs after each test.
 */
package cc.syririx.huawei.home

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import cc.syririx.huawei.MainActivity
import cc.syririx.huawei.R
import cc.syririx.huawei.Screens
import cc.syririx.huawei.SharedPrefs
import cc.syririx.huawei.TabsActivity
import cc.syririx.huawei.account.ChooseAccountFragment
import cc.syririx.huawei.dynamicscreen.DynamicScreenFragment
import cc.syririx.huawei.guide.GuideFragment
import cc.syririx.huawei.rating.RatingActivity
import cc.syririx.huawei.scan.ScanActivity
import cc.syririx.huawei.scan.result.ScanResultFragment
import cc.syririx.huawei.start.CleanStartActivity
import cc.syririx.huawei.start.StartActivity
import cc.syririx.huawei.updater.PlayMarketAppUpdater
import cc.syririx.huawei.webcontent.WatchContentFragment
import com.sun.net.httpserver.HttpServer
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL
import java.time.Duration
import java.time.Instant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Jobs 9 to 13 and 22: the phone tabs, the TV home, the web content, deep links and the guide. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {

    @After
    fun tearDown() = Screens.reset()

    /**
     * This is a getter, so each read builds a new SharedPrefs over the current Robolectric
     * application instead of keeping one instance for the whole class.
     */
    private val prefs get() = SharedPrefs(RuntimeEnvironment.getApplication())

    /** The splash of a signed-in phone, followed to the tabs it opens. */
    private fun tabsFromSplash(): TabsActivity {
        val splash = Screens.launch(StartActivity::class.java)
        // The splash's videos are ended before its next started intent is read, as StartApp also
        // does.
        Screens.endVideos(splash.window.decorView)
        // When the splash starts nothing, the failure message carries Screens.describe of the
        // splash, so the screen it stayed on can be seen.
        val next = Screens.nextStarted(splash) ?: error(Screens.describe(splash))
        // The cast throws if the splash led anywhere other than TabsActivity, which fails the
        // calling test at this point.
        return Screens.open(next) as TabsActivity
    }

    /**
     * isShown is true only when the view and all of its ancestors are visible. A view that is
     * missing throws here instead of returning false.
     */
    private fun visible(activity: FragmentActivity, id: Int) = activity.findViewById<View>(id).isShown

    /** Lets delayed posts of the main looper (the guide's, the page check's) come due. */
    private fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * The result of waitFor is ignored. If no fragment of that type appears in time, this returns
     * null, and a match that is not a DialogFragment makes the cast throw.
     */
    private fun dialogFragment(activity: FragmentActivity, type: Class<*>): DialogFragment? {
        Screens.waitFor { Screens.fragments(activity.supportFragmentManager).any { type.isInstance(it) } }
        return Screens.fragments(activity.supportFragmentManager).firstOrNull { type.isInstance(it) } as DialogFragment?
    }

    /** A field of the backend stand-in's account record for this email (read, or set to [value] when [set]). */
    private fun account(email: String, field: String, value: Any? = null, set: Boolean = false): Any? {
        // byEmail is read by reflection from the backend object and used as a map from email to
        // account record.
        val byEmail = Screens.backend.javaClass.getDeclaredField("byEmail").apply { isAccessible = true }
        // The map is read while holding the backend object's monitor. The !! fails when no account
        // has this email.
        val record = synchronized(Screens.backend) { (byEmail.get(Screens.backend) as Map<*, *>)[email]!! }
        val f = record.javaClass.getDeclaredField(field).apply { isAccessible = true }
        // With set, the field is written and then read back inside the same synchronized block, so
        // the return value is the value just stored.
        return synchronized(Screens.backend) { if (set) f.set(record, value); f.get(record) }
    }

    private fun http(method: String, path: String, body: String = "{}", headers: Map<String, String> = mapOf()): String {
        // The path is appended to url() exactly as given, so the callers in this file pass paths
        // without a leading slash.
        val connection = URL(Screens.backend.url() + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        headers.forEach(connection::setRequestProperty)
        // Only POST writes the body; any other method sends no body.
        if (method == "POST") {
            connection.doOutput = true
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        // HttpURLConnection throws on inputStream for error statuses (400 and above), so a failed
        // call fails the test instead of returning an error body.
        return connection.inputStream.use { it.readBytes().decodeToString() }
    }

    @Test
    fun phoneHomeShowsTabsAndMoviesOnlyWithMegogoAccess() {
        // A unique email lets account() find this test's record and no other.
        val email = Screens.uniqueEmail()
        Screens.signIn(email)
        var tabs = tabsFromSplash()
        for (id in listOf(R.id.bt_view, R.id.bt_movies, R.id.bt_profile, R.id.bt_help)) {
            assertTrue(Screens.describe(tabs), visible(tabs, id))
        }
        // The tab under TabsActivity.TAG starts as the web content.
        assertTrue(tabs.supportFragmentManager.findFragmentByTag(TabsActivity.TAG) is WatchContentFragment)

        // The trial ends: the stand-in's megogo access answers false and Movies is hidden.
        account(email, "accessUntil", Instant.now().minusSeconds(60), set = true)
        // The splash is run again so the home reads the changed access from the backend.
        tabs = tabsFromSplash()
        assertFalse(Screens.describe(tabs), visible(tabs, R.id.bt_movies))
        assertTrue(visible(tabs, R.id.bt_view) && visible(tabs, R.id.bt_profile) && visible(tabs, R.id.bt_help))
    }

    @Test
    @Config(qualifiers = "television")
    fun tvHomeSignsOutOnGoneDevice() {
        // The account has no such device (never added, or removed from another screen): 410.
        Screens.signIn()
        // Nothing registered this device on the account before launch, and that absence is the
        // case under test.
        val home = Screens.launch(MainActivity::class.java)
        val next = Screens.nextStarted(home) ?: error(Screens.describe(home))
        // The home goes back to the splash.
        assertEquals(StartActivity::class.java.name, next.component!!.className)
        // Both tokens must be cleared, not just the screen changed.
        assertNull(prefs.accessToken)
        assertNull(prefs.refreshToken)
    }

    @Test
    @Config(qualifiers = "television")
    fun tvHomeShowsDialogForErrorBodyOfDeviceCheck() {
        // A device check answered 200 with an error body, as the backend may send it.
        Screens.backend
        // Port 0 lets the OS choose a free port, which is read back through server.address below.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Every path on this server answers 200 with the same error body, including the device
        // check.
        server.createContext("/") { exchange ->
            val body = """{"status":"ERROR","error":{"errorCode":"406997","errorMessage":null},"result":null}""".toByteArray()
            exchange.responseHeaders.set("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        // The previous value is saved so the finally block can put it back.
        val rest = System.getProperty("syririx.rest.url")
        try {
            // The app's REST base is pointed at the local server for this test only.
            System.setProperty("syririx.rest.url", "http://127.0.0.1:${server.address.port}/")
            Screens.signIn()
            val home = Screens.launch(MainActivity::class.java)
            assertTrue(Screens.describe(home), Screens.waitFor { Screens.latestDialog() != null })
            (Screens.latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            val next = Screens.nextStarted(home) ?: error(Screens.describe(home))
            assertEquals(StartActivity::class.java.name, next.component!!.className)
        } finally {
            System.setProperty("syririx.rest.url", rest)
            // stop(0) closes the server without waiting for exchanges still open.
            server.stop(0)
        }
    }

    @Test
    @Config(qualifiers = "television")
    fun tvRetryAfterNoInternetReloadsThePage() {
        // A TV on the account, as after its sign-in; the device starts offline.
        val token = Screens.signIn()[0]
        // The device is registered under prefs.deviceId(), the same id the app sends, so the
        // home's device check finds it.
        http("POST", "v3/devices", """{"description":"TV","os":"androidTv"}""",
            mapOf("Authorization" to token, "X-Unique-Device-Identifier" to prefs.deviceId()))
        Screens.prepareDevice(online = false)
        val home = Screens.launch(MainActivity::class.java)
        val warning = Screens.latestDialog() as? AlertDialog ?: error(Screens.describe(home))
        val web = home.findViewById<WebView>(R.id.wv)
        // While offline, the page must not have loaded a URL that carries the token.
        assertFalse(shadowOf(web).lastLoadedUrl.orEmpty().contains(token))

        Screens.prepareDevice(online = true)
        // After coming back online, pressing the warning's positive button makes the home load the
        // page again.
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Screens.waitFor { shadowOf(web).lastLoadedUrl.orEmpty().contains("state=$token&device=remote") }
        // The result of waitFor above is ignored, so the URL is asserted here, with the URL itself
        // as the failure message.
        assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl.contains("state=$token&device=remote"))
        assertFalse(home.isFinishing)
    }

    @Test
    fun webPageLoadsWithTokenAndStaysShownOnceThePageAnswers() {
        val token = Screens.signIn()[0]
        // The page is the first load, before the bridge's posted calls (onstart, onresume) run.
        Screens.backend
        // prepareDevice is called directly because this activity is built with Robolectric's
        // controller rather than through Screens.launch.
        Screens.prepareDevice()
        // Only create and start have run, so the URL checked next is the first load, made before
        // postCreate and resume.
        val controller = Robolectric.buildActivity(TabsActivity::class.java).create().start()
        var tabs: FragmentActivity = controller.get()
        val web = tabs.findViewById<WebView>(R.id.wv)
        assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl.contains("?state=$token&"))
        // The rest of the lifecycle runs only after the first URL has been checked.
        controller.postCreate(null).resume().visible()

        // The page calls the bridge as the JS would: getUdid confirms the domain.
        val bridge = shadowOf(web).getJavascriptInterface("Android") as WatchContentFragment.MyJavascriptInterface
        // callNative takes the JSON message as the page's script would send it.
        bridge.callNative("""{"message_type":"getUdid"}""")
        // Ten seconds of main-looper time lets the delayed page check run.
        idleFor(10_000)
        assertNull(Screens.describe(tabs), Screens.latestDialog())
        // An alpha of 1 means the web view was made visible once getUdid answered.
        assertEquals(1.0f, web.alpha)

        // A page that never answers: the 407 error shows.
        tabs = Screens.launch(TabsActivity::class.java)
        // Without any bridge call the page stays at alpha 0, and after the delay the error dialog
        // below shows.
        assertEquals(0.0f, tabs.findViewById<WebView>(R.id.wv).alpha)
        idleFor(10_000)
        val dialog = Screens.latestDialog() ?: error(Screens.describe(tabs))
        assertTrue(Screens.texts(dialog.window!!.decorView).toString(), Screens.texts(dialog.window!!.decorView).any { it.contains("407") })
    }

    @Test
    fun switchingTabBeforeThePageAnswersShowsNoDomainError() {
        Screens.signIn()
        val tabs = Screens.launch(TabsActivity::class.java)
        assertTrue(tabs.supportFragmentManager.findFragmentByTag(TabsActivity.TAG) is WatchContentFragment)
        // Switching to Profile happens before the page has answered.
        tabs.findViewById<View>(R.id.bt_profile).performClick()
        // The delay covers the page check that the switch must have cancelled or made silent.
        idleFor(10_000)
        // No dialog may show after the switch.
        assertNull(Screens.describe(tabs), Screens.latestDialog())
    }

    @Test
    fun linkFromOutsideOpensTheAccountSwitchAfterTheSplash() {
        Screens.signIn()
        // createAccount's first element is the other account's token, which is placed into the
        // link.
        val other = Screens.backend.createAccount(Screens.uniqueEmail(), null)[0]
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://open.streaming.example/token?value=$other"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        // Resolving through the package manager checks that the manifest's intent filters send
        // this browsable link to CleanStartActivity.
        val target = RuntimeEnvironment.getApplication().packageManager.resolveActivity(link, 0)!!.activityInfo
        assertEquals(CleanStartActivity::class.java.name, target.name)

        // The launcher receives the link aimed at the resolved component, as Android would deliver
        // it.
        val launcher = Screens.launch(CleanStartActivity::class.java, link.setClassName(target.packageName, target.name))
        // The launcher hands over to the splash, and the splash hands over to the tabs.
        val splash = Screens.open(Screens.nextStarted(launcher)!!)!!
        val tabs = Screens.open(Screens.nextStarted(splash) ?: error(Screens.describe(splash))) as TabsActivity
        assertNotNull(Screens.describe(tabs), dialogFragment(tabs, ChooseAccountFragment::class.java))
    }

    @Test
    fun deepLinksReachTheirActions() {
        val email = Screens.uniqueEmail()
        val token = Screens.signIn(email)[0]
        // The link is stored in prefs before launch, and the home must consume it, which leaves
        // appLink null.
        fun openWith(link: String): TabsActivity {
            prefs.appLink = link
            return Screens.launch(TabsActivity::class.java).also { assertNull(prefs.appLink) }
        }

        // qr: the TV's sign-in code gets this account's token.
        val code = Regex("\"codeStr\":\"(\\w+)\"").find(http("POST", "codes/v1/code"))!!.groupValues[1]
        var tabs = openWith("https://syririx.tv/qr?code=$code")
        assertNotNull(Screens.describe(tabs), dialogFragment(tabs, ScanResultFragment::class.java))
        // The code's token is read back from the backend to check that the qr link handed over
        // this account's token.
        val handed = http("GET", "codes/v1/code/$code/getToken")
        assertTrue(handed, handed.contains("\"token\":\"$token\""))

        // token: another account's token opens the account switch.
        val other = Screens.backend.createAccount(Screens.uniqueEmail(), null)[0]
        tabs = openWith("https://syririx.tv/token?value=$other")
        assertNotNull(Screens.describe(tabs), dialogFragment(tabs, ChooseAccountFragment::class.java))

        // ref: the ref id is posted to the account.
        openWith("https://syririx.tv/ref?id=partner42")
        // The ref id is posted asynchronously, so the account record is polled until refId
        // matches.
        assertTrue(Screens.waitFor { account(email, "refId") == "partner42" })

        // dynamic-screen: that screen shows with its texts.
        tabs = openWith("https://syririx.tv/dynamic-screen?id=support")
        val screen = dialogFragment(tabs, DynamicScreenFragment::class.java) ?: error(Screens.describe(tabs))
        // The screen's texts load after the dialog shows, so they are polled.
        assertTrue(Screens.waitFor { "Need help?" in Screens.texts(screen.dialog!!.window!!.decorView) })
    }

    @Test
    fun guideShowsAfterTrialSignUp() {
        Screens.signIn()
        val context = RuntimeEnvironment.getApplication()
        // The home is opened with the intent from newInstance with true as its second argument,
        // the case this test's name ties to a trial sign-up.
        val tabs = Screens.launch(TabsActivity::class.java, TabsActivity.newInstance(context, true, null, null))
        // One second lets the guide's delayed post come due.
        idleFor(1_000)
        val guide = dialogFragment(tabs, GuideFragment::class.java) ?: error(Screens.describe(tabs))
        guide.dialog!!.findViewById<View>(R.id.bt_scan).performClick()
        // The guide's scan button must start ScanActivity.
        assertEquals(ScanActivity::class.java.name, Screens.nextStarted(tabs)?.component?.className)
    }

    /** A new account has access (its trial); the rating screen opens over the tabs only weeks after it began. */
    @Test
    fun ratingPromptOpensWeeksAfterTheAccountBegan() {
        val email = Screens.uniqueEmail()
        Screens.signIn(email)
        // An account created 21 days ago must lead the tabs to start RatingActivity within the
        // limit of 10 given to nextStarted.
        account(email, "created", Instant.now().minus(Duration.ofDays(21)), set = true)
        assertEquals(RatingActivity::class.java.name, Screens.nextStarted(tabsFromSplash(), 10)?.component?.className)

        // The same record is moved to 3 hours old, and then no screen may start within 5.
        account(email, "created", Instant.now().minus(Duration.ofHours(3)), set = true)
        val tabs = tabsFromSplash()
        assertNull(Screens.describe(tabs), Screens.nextStarted(tabs, 5))
    }

    /** The home is made again (a rotation): its update check runs on the new screen. */
    @Test
    fun updateCheckOfARecreatedHomeUsesTheNewScreen() {
        Screens.signIn()
        Screens.backend
        Screens.prepareDevice()
        // setup() runs the whole start of the lifecycle up to visible.
        val controller = Robolectric.buildActivity(TabsActivity::class.java).setup()
        // recreate() destroys the activity and builds a new instance from its saved state, so
        // controller.get() now returns the new one.
        controller.recreate()
        val tabs = controller.get()
        // A Kotlin by lazy property is stored in a field named after the property with $delegate.
        // Reading .value creates the updater if it has not been created yet.
        val delegate = TabsActivity::class.java.getDeclaredField("appUpdater\$delegate").apply { isAccessible = true }
        // The updater must hold the recreated activity, not the one that was destroyed.
        assertSame(tabs, ((delegate.get(tabs) as Lazy<*>).value as PlayMarketAppUpdater).activityContext)
    }

    /**
     * The page asks to open a link, and the billing page, on a device where no installed app (no
     * browser either) opens them, as Android answers it: the home stays.
     */
    @Test
    fun pageLinksThatNoAppOpensLeaveTheHomeOpen() {
        Screens.signIn()
        val tabs = Screens.launch(TabsActivity::class.java)
        val web = tabs.findViewById<WebView>(R.id.wv)
        val bridge = shadowOf(web).getJavascriptInterface("Android") as WatchContentFragment.MyJavascriptInterface
        // With checkActivities(true), Robolectric throws ActivityNotFoundException when no
        // activity resolves an intent, as a device would.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        bridge.browserOpen("market://details?id=cc.syririx.other")
        idleFor(100)
        bridge.callNative("""{"message_type":"openBilling"}""")
        idleFor(100)
        // Neither failed start may finish the home or replace its web content.
        assertFalse(tabs.isFinishing)
        assertTrue(tabs.supportFragmentManager.findFragmentByTag(TabsActivity.TAG) is WatchContentFragment)
    }
}
