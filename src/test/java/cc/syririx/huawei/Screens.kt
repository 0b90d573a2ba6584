package cc.syririx.huawei

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.VideoView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import cc.syririx.huawei.auth.OttSessionStorage
import cc.syririx.stubs.backend.BackendStub
import java.net.ServerSocket
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Runs the app as Android would under Robolectric: the manifest's Application, then activities as
 * they are started, against the backend stand-in on a free port of this machine.
 */
object Screens {

    /** One backend stand-in for the whole test JVM; both base URLs point at it. */
    val backend: BackendStub by lazy {
        BackendStub.start().also {
            // These must be set before the app builds its clients, which is why launch and the
            // tests touch backend first.
            System.setProperty("syririx.rest.url", it.url())
            System.setProperty("syririx.gw.url", it.url())
        }
    }

    /**
     * Koin is global: each test's Application starts it again, so the last one is stopped; the
     * process-wide session holder is emptied as a new process would have it; the backend's device
     * limit is back at its default of 5.
     */
    fun reset() {
        backend.setDeviceLimit(5)
        GlobalContext.stopKoin()
        OttSessionStorage.instance.session = null
    }

    /** Runs [block] with both base URLs on a closed port of this machine, as if the backend were away. */
    fun withBackendAway(block: () -> Unit) {
        backend
        // Port 0 yields a free port. Closing it at once leaves nothing listening there, so calls
        // to it are refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        val rest = System.getProperty("syririx.rest.url")
        val gw = System.getProperty("syririx.gw.url")
        try {
            System.setProperty("syririx.rest.url", "http://127.0.0.1:$closedPort/")
            System.setProperty("syririx.gw.url", "http://127.0.0.1:$closedPort/")
            block()
        } finally {
            System.setProperty("syririx.rest.url", rest)
            System.setProperty("syririx.gw.url", gw)
        }
    }

    /**
     * Appended to the nanoTime stamp, so two calls within the same clock tick still get distinct
     * addresses.
     */
    private var accounts = 0

    /** The application (one per test) whose device was last prepared. */
    private var prepared: Any? = null

    /** An address no other test uses. */
    fun uniqueEmail() = "user${System.nanoTime()}-${++accounts}@mail.example"

    /**
     * A signed-in device: an account made on the backend stand-in, its tokens stored as the app
     * stores them after sign-in. Returns (access token, refresh token).
     */
    fun signIn(email: String? = uniqueEmail(), phone: String? = null): Array<String> {
        val tokens = backend.createAccount(email, phone)
        SharedPrefs(RuntimeEnvironment.getApplication()).apply {
            accessToken = tokens[0]
            refreshToken = tokens[1]
        }
        return tokens
    }

    /**
     * The device as Android gives it: Robolectric does not start the manifest's content providers,
     * so Firebase's init provider is started here, once per application, before any activity; and
     * the active network reaches the internet (this machine's loopback) unless [online] is false.
     */
    fun prepareDevice(online: Boolean = true) {
        val app = RuntimeEnvironment.getApplication()
        prepared = app
        // Empty means the init provider has not yet run for this application, so it is set up only
        // once.
        if (FirebaseApp.getApps(app).isEmpty()) {
            Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "cc.syririx.huawei.firebaseinitprovider")
        }
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Replaces the active network's capabilities. Offline means the capabilities carry no
        // NET_CAPABILITY_INTERNET.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T {
        backend
        // Identity check: each test gets a new Application, so the device is prepared once per
        // test. An earlier prepareDevice(online = false) stays in effect.
        if (prepared !== RuntimeEnvironment.getApplication()) prepareDevice()
        val controller: ActivityController<T> =
            if (intent == null) Robolectric.buildActivity(type) else Robolectric.buildActivity(type, intent)
        // setup() drives create, start, postCreate, resume and visible.
        return controller.setup().get()
    }

    /** Lets the main looper and the app's background calls run until [done] holds or time runs out. */
    fun waitFor(seconds: Int = 10, done: () -> Boolean): Boolean {
        // Wall-clock deadline, e.g. the default 10 seconds gives 10 000 ms from now.
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            // Background calls run in real time, so this sleep gives their results time to be
            // posted to the looper.
            Thread.sleep(25)
        }
        // One last idle and check after the deadline, so work finished during the final sleep
        // still counts.
        shadowOf(Looper.getMainLooper()).idle()
        return done()
    }

    /** The intent of the next activity that [from] starts, waiting for the app's calls. */
    fun nextStarted(from: Activity, seconds: Int = 30): Intent? {
        var next: Intent? = null
        waitFor(seconds) {
            // Each read removes the intent from Robolectric's queue, so a skipped permission
            // request is not returned again.
            next = shadowOf(from).nextStartedActivity
            // A permission request is answered by the system, not a screen of the app.
            if (next?.action == "android.content.pm.action.REQUEST_PERMISSIONS") next = null
            next != null
        }
        return next
    }

    /** Starts the activity that the intent names, as Android would. */
    fun open(intent: Intent): Activity? {
        // An intent without a component names no activity class of this app, so nothing is
        // launched.
        if (intent.component == null) return null
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return launch(type, intent)
    }

    /** Plays each shown video to its end, as the device's player would. */
    fun endVideos(root: View?) {
        // The listener gets a null player, so it must not use its argument.
        if (root is VideoView && root.isShown) shadowOf(root).onCompletionListener?.onCompletion(null)
        if (root is ViewGroup) for (i in 0 until root.childCount) endVideos(root.getChildAt(i))
    }

    fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The texts a person sees in a view tree. */
    fun texts(root: View?): List<String> {
        val out = mutableListOf<String>()
        fun walk(view: View) {
            // isShown also needs every ancestor visible, so hidden subtrees are dropped here.
            if (!view.isShown) return
            if (view is TextView && !view.text.isNullOrBlank()) out += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        root?.let(::walk)
        return out
    }

    /**
     * Depth first: each added fragment comes before its own added children.
     */
    fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.filter { it.isAdded }.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /** One line per screen: the activity, its fragments and dialogs, with their visible texts. */
    fun describe(activity: Activity): String {
        val lines = mutableListOf("screen ${activity.javaClass.simpleName}: ${texts(activity.window.decorView)}")
        if (activity is FragmentActivity) {
            // Only the app's own fragments are listed; library fragments are left out.
            for (fragment in fragments(activity.supportFragmentManager).filter { it.javaClass.name.startsWith("cc.syririx") }) {
                val dialog = (fragment as? DialogFragment)?.dialog
                val root = dialog?.window?.decorView ?: fragment.view
                lines += "  fragment ${fragment.javaClass.simpleName}: ${texts(root)}"
            }
        }
        // The latest dialog is process wide, not tied to this activity.
        latestDialog()?.let { lines += "  dialog: ${texts(it.window?.decorView)}" }
        return lines.joinToString("\n")
    }
}
