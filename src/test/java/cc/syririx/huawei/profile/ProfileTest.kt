/*
 * Drives the profile tab, the older profile settings screen and the rating screen under
 * Robolectric, against the backend that Screens.backend serves over HTTP. Each test signs in
 * through Screens, opens a screen, taps its views the way a person would, then polls with
 * Screens.waitFor until the screen or the backend shows the expected state. The backend side is
 * checked through call, which asks the same server directly with the account's token. The
 * file-level call, sheet and prefs helpers are internal, so other test packages import call and
 * sheet from here.
 */
package cc.syririx.huawei.profile

import android.app.Activity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RatingBar
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import cc.syririx.huawei.R
import cc.syririx.huawei.Screens
import cc.syririx.huawei.SharedPrefs
import cc.syririx.huawei.TabsActivity
import cc.syririx.huawei.auth.OttSessionStorage
import cc.syririx.huawei.rating.RatingActivity
import cc.syririx.huawei.start.StartActivity
import cc.syririx.huawei.verification.CodeVerificationActivity
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** A call to the backend stand-in as another device (or a check of its state) would make it. */
internal fun call(method: String, path: String, token: String? = null, body: String? = null, udid: String? = null): Pair<Int, JsonElement?> {
    // The leading slash is stripped before appending, so "/v3/rating" and "v3/rating" give the
    // same URL under the server's base.
    val c = URL(Screens.backend.url() + path.removePrefix("/")).openConnection() as HttpURLConnection
    c.requestMethod = method
    // The Authorization header is sent only when a token is given; the identification check after
    // account removal calls with no token.
    token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
    // A device identifier header is optional, so a caller can act as a second device of the same
    // account.
    udid?.let { c.setRequestProperty("X-Unique-Device-Identifier", it) }
    // A body switches the connection to output mode and is sent as JSON; GET calls pass none and
    // write nothing.
    if (body != null) {
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write(body.toByteArray()) }
    }
    // Reading responseCode sends the request and waits for the status, which is needed before
    // choosing which stream to read.
    val code = c.responseCode
    // Statuses from 400 up come from errorStream, which can be null, so the chain yields a null
    // text instead of throwing.
    val text = (if (code < 400) c.inputStream else c.errorStream)?.bufferedReader()?.use { it.readText() }
    // An absent or blank body gives null as the second value, so a 401 with no body returns (401,
    // null); anything else is parsed as JSON.
    return code to text?.takeIf { it.isNotBlank() }?.let { JsonParser().parse(it) }
}

/** The dialog fragment shown under [tag] once its view exists. */
internal fun sheet(activity: FragmentActivity, tag: String): View? =
    activity.supportFragmentManager.findFragmentByTag(tag)?.takeIf { it.isAdded }?.view

/**
 * Builds a new SharedPrefs over the Robolectric application on every call, so a test reads back
 * what the app itself stored.
 */
internal fun prefs() = SharedPrefs(RuntimeEnvironment.getApplication())

/** Jobs 17 and 21: the Profile tab, the older profile screen and the rating screen. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    // JUnit runs this after each test in the class, failed ones included, so Screens.reset is
    // never skipped.
    @After
    fun tearDown() = Screens.reset()

    /** The phone home with its Profile tab open, as a person taps it. */
    private fun profileTab(): TabsActivity {
        // Starts from the tabs screen and taps the Profile button instead of creating the fragment
        // directly, so the real navigation is exercised.
        val tabs = Screens.launch(TabsActivity::class.java)
        tabs.findViewById<View>(R.id.bt_profile).performClick()
        // The tab only counts as open once a ProfileFragment is resumed; a false result from
        // waitFor fails the test here.
        assertTrue(Screens.waitFor { tabs.supportFragmentManager.fragments.any { it is ProfileFragment && it.isResumed } })
        return tabs
    }

    @Test
    fun profileShowsAccountFromBackendAndStoresChangedCountry() {
        // A fresh email per run keeps this account apart from those made by other tests against
        // the same backend.
        val email = Screens.uniqueEmail()
        // The phone is "+1555" followed by the nanoTime remainder modulo 10,000,000, right-padded
        // with zeros to 12 characters; a remainder of 42 gives "+155542", which becomes
        // "+15554200000".
        val phone = "+1555${System.nanoTime() % 10_000_000}".padEnd(12, '0')
        // The first element of the pair that signIn returns is used as the bearer token for direct
        // backend calls.
        val token = Screens.signIn(email, phone)[0]
        val tabs = profileTab()
        val emailRow = tabs.findViewById<TextView>(R.id.tv_email)
        val phoneRow = tabs.findViewById<TextView>(R.id.tv_phone)
        // Screens.describe is the failure message, so a timeout reports what the screen was
        // showing.
        assertTrue(Screens.describe(tabs), Screens.waitFor { emailRow.text == email && phoneRow.text == phone })

        // A person picks Germany in the countries list.
        val spinner = tabs.findViewById<Spinner>(R.id.sp_countries)
        // The spinner's items are read from its CountriesAdapter to find Germany's position
        // instead of relying on a fixed index.
        val items = (spinner.adapter as CountriesAdapter).items
        val germany = items.indexOfFirst { it.value == "DE" }
        // A result of -1 would mean there is no DE entry; 0 is ruled out as well, so the pick
        // moves the selection away from position 0.
        assertTrue(germany > 0)
        spinner.setSelection(germany)
        // This lambda asks the backend again on each call and takes the first subscription object
        // in its data array.
        val session = { call("GET", "/v3/subscriptions/list", token).second!!.asJsonObject["data"].asJsonArray[0].asJsonObject }
        // The country can still be JSON null before the change arrives, and asString on a JsonNull
        // throws, so null is checked first.
        assertTrue(Screens.waitFor { session()["country"].let { !it.isJsonNull && it.asString == "DE" } })
        // Both the backend and the app's in-memory session have to end up with the new country.
        assertTrue(Screens.waitFor { OttSessionStorage.instance.session?.country == "DE" })
    }

    @Test
    fun addEmailReachesCodeVerification() {
        // This address is given to another account first, so the sheet has to refuse it later.
        val taken = Screens.uniqueEmail()
        Screens.backend.createAccount(taken, null)
        // Signing in with no email is what makes the email row offer "add" instead of an address.
        Screens.signIn(email = null, phone = "+1444${System.nanoTime() % 10_000_000}".padEnd(12, '0'))
        val tabs = profileTab()
        val emailRow = tabs.findViewById<TextView>(R.id.tv_email)
        // The row's text is only compared once the app has a session, since before that it may not
        // have been filled in yet.
        assertTrue(Screens.waitFor { OttSessionStorage.instance.session != null })
        assertEquals(tabs.getString(R.string.add), emailRow.text.toString())
        emailRow.performClick()
        assertTrue(Screens.waitFor { sheet(tabs, "AddEmailFragment") != null })
        val dialog = sheet(tabs, "AddEmailFragment")!!

        // A malformed address is not sent, by the button or the keyboard's Done.
        dialog.findViewById<EditText>(R.id.et_email).setText("user@")
        // The keyboard's Done is tried as well as the button, because both can submit the sheet.
        dialog.findViewById<EditText>(R.id.et_email).onEditorAction(EditorInfo.IME_ACTION_DONE)
        // The condition never turns true, so this just waits out the full limit of 2 and lets any
        // request the tap started finish.
        Screens.waitFor(2) { false }
        // No toast means nothing reached the backend; the later refusal check also relies on
        // starting with no toast.
        assertNull(ShadowToast.getLatestToast())

        // An address another account holds is refused on the sheet.
        dialog.findViewById<EditText>(R.id.et_email).setText(taken)
        dialog.findViewById<View>(R.id.bt_approve).performClick()
        // A refused address shows a toast, while no screen opens and the sheet stays up.
        assertTrue(Screens.waitFor { ShadowToast.getLatestToast() != null })
        assertNull(shadowOf(tabs).nextStartedActivity)
        assertTrue(sheet(tabs, "AddEmailFragment") != null)

        // A free one gets a code and opens code verification for it.
        val email = Screens.uniqueEmail()
        dialog.findViewById<EditText>(R.id.et_email).setText(email)
        dialog.findViewById<View>(R.id.bt_approve).performClick()
        // An edit while the check runs does not change the address that goes on with its session.
        dialog.findViewById<EditText>(R.id.et_email).setText(Screens.uniqueEmail())
        // A null from nextStarted fails the test with the screen description instead of a bare
        // NullPointerException.
        val next = Screens.nextStarted(tabs) ?: error(Screens.describe(tabs))
        assertEquals(CodeVerificationActivity::class.java.name, next.component!!.className)
        assertEquals(email, next.getStringExtra("extra-value"))
        // The backend has issued a code for the submitted address, not for the one typed later.
        assertTrue(Screens.backend.lastCode(email) != null)
    }

    @Test
    fun profileTabOffersToAddAPhone() {
        Screens.signIn()
        val tabs = profileTab()
        val phoneRow = tabs.findViewById<TextView>(R.id.tv_phone)
        // A row that is not on screen is not accepted, even if its text already reads "add".
        assertTrue(Screens.describe(tabs), Screens.waitFor { phoneRow.isShown && phoneRow.text.toString() == tabs.getString(R.string.add) })
        phoneRow.performClick()
        assertTrue(Screens.waitFor { sheet(tabs, "AddPhoneFragment") != null })
    }

    @Test
    fun addPhoneOnProfileScreenGoesOnWithTheCheckedNumber() {
        Screens.signIn()
        // The same add-phone sheet is reached from ProfileSettingsActivity instead of from the
        // tabs.
        val screen = Screens.launch(ProfileSettingsActivity::class.java)
        val phoneRow = screen.findViewById<TextView>(R.id.tv_phone)
        assertTrue(Screens.describe(screen), Screens.waitFor { phoneRow.isShown && phoneRow.text.toString() == screen.getString(R.string.add) })
        phoneRow.performClick()
        assertTrue(Screens.waitFor { sheet(screen, "AddPhoneFragment") != null })
        val dialog = sheet(screen, "AddPhoneFragment")!!
        // Built like the other test phones: "+1333" plus up to seven digits of nanoTime,
        // zero-padded to 12 characters.
        val phone = "+1333${System.nanoTime() % 10_000_000}".padEnd(12, '0')
        dialog.findViewById<EditText>(R.id.et_phone).setText(phone)
        dialog.findViewById<View>(R.id.bt_approve).performClick()
        // An edit while the check runs does not change the number that goes on with its session.
        dialog.findViewById<EditText>(R.id.et_phone).setText(phone.dropLast(1))
        val next = Screens.nextStarted(screen) ?: error(Screens.describe(screen))
        assertEquals(CodeVerificationActivity::class.java.name, next.component!!.className)
        assertEquals(phone, next.getStringExtra("extra-value"))
        assertTrue(Screens.backend.lastCode(phone) != null)
    }

    @Test
    fun logoutClearsTokensAndReturnsToStart() {
        val token = Screens.signIn()[0]
        val tabs = profileTab()
        // Logout goes through a confirmation sheet, so the first tap only opens
        // LogoutConfirmFragment.
        tabs.findViewById<View>(R.id.tv_logout).performClick()
        assertTrue(Screens.waitFor { sheet(tabs, "LogoutConfirmFragment") != null })
        sheet(tabs, "LogoutConfirmFragment")!!.findViewById<View>(R.id.bt_logout).performClick()
        val next = Screens.nextStarted(tabs) ?: error(Screens.describe(tabs))
        assertEquals(StartActivity::class.java.name, next.component!!.className)
        // The stored access token is cleared on the device.
        assertNull(prefs().accessToken)
        // The server session of this device has ended too.
        assertEquals(401, call("GET", "/v3/user/data", token).first)
    }

    @Test
    fun deleteAccountRemovesItOnBackend() {
        val email = Screens.uniqueEmail()
        val token = Screens.signIn(email)[0]
        val screen = Screens.launch(ProfileSettingsActivity::class.java)
        // Account removal is started from the older profile screen, and it also goes through a
        // confirmation sheet.
        screen.findViewById<View>(R.id.tv_remove).performClick()
        assertTrue(Screens.waitFor { sheet(screen, "RemoveConfirmFragment") != null })
        val remove = sheet(screen, "RemoveConfirmFragment")!!.findViewById<View>(R.id.bt_remove)
        // The button waits ten seconds before it can be pressed.
        assertFalse(remove.isEnabled)
        // Advances the main looper's clock by ten seconds so the button's delayed enabling runs
        // without a real wait.
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS)
        assertTrue(remove.isEnabled)
        remove.performClick()
        val next = Screens.nextStarted(screen) ?: error(Screens.describe(screen))
        assertEquals(StartActivity::class.java.name, next.component!!.className)
        assertNull(prefs().accessToken)
        assertEquals(401, call("GET", "/v3/user/data", token).first)
        // Asking identification without a token for the removed email must report that no such
        // account exists.
        val exists = call("POST", "/v3/verification/identification", body = """{"email":"$email"}""").second!!
        assertFalse(exists.asJsonObject["exists"].asBoolean)
    }

    // Returns the account's ratings as JSON objects; the !! fails the test if the backend returns
    // no body.
    private fun ratings(token: String) = call("GET", "/v3/rating", token).second!!.asJsonArray.map { it.asJsonObject }

    @Test
    fun ratingOfFourOrMoreIsPosted() {
        val token = Screens.signIn()[0]
        // No store app here: its review service cannot be bound, as Android answers it.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE")
        val screen = Screens.launch(RatingActivity::class.java)
        // At 5 stars the reason block stays hidden, so the rating can be sent straight away.
        screen.findViewById<RatingBar>(R.id.ratingBar).rating = 5f
        assertEquals(View.GONE, screen.findViewById<View>(R.id.tv_reason).visibility)
        screen.findViewById<View>(R.id.bt_positive).performClick()
        assertTrue(Screens.waitFor { ratings(token).isNotEmpty() })
        // single() also asserts that exactly one rating was posted, not one per tap or retry.
        assertEquals(5, ratings(token).single()["rating"].asInt)
        // The store review cannot start: the screen closes all the same.
        assertTrue(Screens.waitFor { screen.isFinishing })
    }

    @Test
    fun ratingThatCannotBeSavedSaysSo() {
        Screens.signIn()
        // Screens.withBackendAway makes the server unreachable while this block runs, so saving
        // the rating fails.
        Screens.withBackendAway {
            val screen = Screens.launch(RatingActivity::class.java)
            screen.findViewById<RatingBar>(R.id.ratingBar).rating = 5f
            screen.findViewById<View>(R.id.bt_positive).performClick()
            assertTrue(Screens.describe(screen), Screens.waitFor { Screens.latestDialog() != null })
            // The dialog's text has to include the no_api_connection message, and the screen stays
            // open so the person can try again.
            assertTrue(Screens.texts(Screens.latestDialog()!!.window!!.decorView).contains(screen.getString(R.string.no_api_connection)))
            assertFalse(screen.isFinishing)
        }
    }

    @Test
    fun lowerRatingAsksForReason() {
        val token = Screens.signIn()[0]
        val screen: Activity = Screens.launch(RatingActivity::class.java)
        // At 2 stars the reason list appears along with its first point.
        screen.findViewById<RatingBar>(R.id.ratingBar).rating = 2f
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tv_reason).visibility)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tv_point1).visibility)

        // "Other" with an empty comment is not sent.
        screen.findViewById<View>(R.id.tv_point5).performClick()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.et_comment).visibility)
        screen.findViewById<View>(R.id.bt_positive).performClick()
        // Waits out the full limit of 2 so that a rating sent by mistake would already be visible
        // to the next check.
        Screens.waitFor(2) { false }
        assertTrue(ratings(token).isEmpty())

        // A chosen reason goes with the rating and the screen closes.
        screen.findViewById<View>(R.id.tv_point1).performClick()
        screen.findViewById<View>(R.id.bt_positive).performClick()
        assertTrue(Screens.waitFor { ratings(token).isNotEmpty() })
        val posted = ratings(token).single()
        assertEquals(2, posted["rating"].asInt)
        // The description is the text of the chosen point as the app's string resources give it.
        assertEquals(screen.getString(R.string.point1), posted["description"].asString)
        assertTrue(Screens.waitFor { screen.isFinishing })
    }
}
