package cc.syririx.huawei

import android.app.Activity
import cc.syririx.huawei.start.CleanStartActivity
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The README's start: the manifest's Application, then its launcher activity, following each
 * screen that the app starts and printing it. Not a test of its own (no *Test name); run it with
 * `mvn -q -pl app test -Dtest=StartApp#phone` or `#tv`. -Dscreens=N follows at most N screens.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @After
    fun tearDown() = Screens.reset()

    @Test
    fun phone() = run()

    @Test
    @Config(qualifiers = "television")
    fun tv() = run()

    private fun run() {
        // Any value of -Dlogs sends Robolectric's log output to stdout.
        if (System.getProperty("logs") != null) org.robolectric.shadows.ShadowLog.stream = System.out
        println("[start] backend stand-in at ${Screens.backend.url()}")
        var activity: Activity = Screens.launch(CleanStartActivity::class.java)
        // Follows four screens unless -Dscreens is given.
        repeat(Integer.getInteger("screens", 4)) {
            // The condition never holds, so this always waits the full two seconds for the
            // screen's delayed work before printing.
            Screens.waitFor(2) { false }
            println(Screens.describe(activity))
            Screens.endVideos(activity.window.decorView)
            // Stops when no next screen starts within 15 seconds.
            val next = Screens.nextStarted(activity, 15) ?: return
            activity = Screens.open(next) ?: return println("[start] leaves the app: $next")
        }
        println(Screens.describe(activity))
    }
}
