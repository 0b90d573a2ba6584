package cc.syririx.huawei.start

import cc.syririx.huawei.MainActivity
import cc.syririx.huawei.Screens
import cc.syririx.huawei.TabsActivity
import cc.syririx.huawei.onboarding.OnboardingActivity
import cc.syririx.huawei.onboarding.OnboardingTvActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Jobs 1 to 3: the launcher, the splash with its session restore, and onboarding. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @After
    fun tearDown() = Screens.reset()

    /** Follows the app from its launcher to the screen after the splash. */
    private fun fromLauncher(): Pair<String, String> {
        val launcher = Screens.launch(CleanStartActivity::class.java)
        val splash = Screens.open(Screens.nextStarted(launcher)!!)!!
        Screens.endVideos(splash.window.decorView)
        val next = Screens.nextStarted(splash) ?: error(Screens.describe(splash))
        return splash.javaClass.simpleName to next.component!!.className
    }

    @Test
    fun signedOutPhoneReachesOnboarding() {
        assertEquals(StartActivity::class.java.simpleName to OnboardingActivity::class.java.name, fromLauncher())
    }

    @Test
    @Config(qualifiers = "television")
    fun signedOutTvReachesOnboarding() {
        assertEquals(StartTvActivity::class.java.simpleName to OnboardingTvActivity::class.java.name, fromLauncher())
    }

    @Test
    fun signedInPhoneReachesTabs() {
        Screens.signIn()
        assertEquals(TabsActivity::class.java.name, fromLauncher().second)
    }

    @Test
    @Config(qualifiers = "television")
    fun signedInTvReachesHome() {
        Screens.signIn()
        assertEquals(MainActivity::class.java.name, fromLauncher().second)
    }
}
