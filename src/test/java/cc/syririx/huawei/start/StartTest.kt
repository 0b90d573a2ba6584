package cc.syririx.huawei.start

import android.content.res.Configuration
import android.os.LocaleList
import cc.syririx.huawei.MainActivity
import cc.syririx.huawei.Screens
import cc.syririx.huawei.TabsActivity
import cc.syririx.huawei.onboarding.OnboardingActivity
import cc.syririx.huawei.onboarding.OnboardingTvActivity
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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

    /** A Filipino device: a three-letter language keeps its own locale on the app's screens. */
    @Test
    @Config(qualifiers = "b+fil+PH")
    fun threeLetterLanguageKeepsItsLocale() {
        val launcher = Screens.launch(CleanStartActivity::class.java)
        assertEquals(Locale("fil", "PH"), launcher.resources.configuration.locales[0])
    }

    /**
     * An English (UK) device whose languages list French first and two English locales after it:
     * the app starts in English, then French.
     */
    @Test
    @Config(qualifiers = "en-rGB")
    fun englishDeviceListingFrenchFirstAndTwoEnglishLocalesStarts() {
        val resources = RuntimeEnvironment.getApplication().resources
        val configuration = Configuration(resources.configuration)
        configuration.setLocales(LocaleList.forLanguageTags("fr-FR,en-GB,en-AU"))
        resources.updateConfiguration(configuration, resources.displayMetrics)
        Locale.setDefault(Locale.UK)
        val launcher = Screens.launch(CleanStartActivity::class.java)
        assertEquals(LocaleList.forLanguageTags("en-GB,fr-FR"), launcher.resources.configuration.locales)
    }
}
