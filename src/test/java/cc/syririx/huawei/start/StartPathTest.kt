/*
 * Robolectric tests that drive the start path: the splash's retry dialogs when the backend is away
 * or the device is offline, the onboarding buttons on phone and TV, the boot broadcast that
 * schedules a job which opens BootActivity, and session recording switched on by the backend's
 * monitoring flag. Screens supplies launching, waiting, device setup and the fake backend, and
 * tearDown calls its reset after every test. dialogSaying compares dialogs by identity, so after a
 * retry only a new dialog object satisfies it. runBootJob plays the system's part by binding
 * MyService and starting its job with hand-built parameters.
 */
package cc.syririx.huawei.start

import android.app.Activity
import android.app.Dialog
import android.app.job.IJobCallback
import android.app.job.IJobService
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobWorkItem
import android.content.DialogInterface
import android.content.Intent
import android.os.Binder
import android.os.Bundle
import android.os.IInterface
import android.os.Looper
import android.os.PersistableBundle
import androidx.appcompat.app.AlertDialog
import cc.syririx.huawei.BootActivity
import cc.syririx.huawei.MyService
import cc.syririx.huawei.R
import cc.syririx.huawei.Screens
import cc.syririx.huawei.SharedPrefs
import cc.syririx.huawei.auth.RegisterActivity
import cc.syririx.huawei.auth.RegisterTvActivity
import cc.syririx.huawei.onboarding.OnboardingActivity
import cc.syririx.huawei.onboarding.OnboardingTvActivity
import com.smartlook.android.core.api.Smartlook
import java.lang.reflect.Proxy
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Issue 4: the splash's warnings, onboarding's buttons, start on boot and session recording. */
@RunWith(RobolectricTestRunner::class)
class StartPathTest {

    /**
     * JUnit runs this after each test, pass or fail, so every test begins from what Screens.reset
     * leaves.
     */
    @After
    fun tearDown() = Screens.reset()

    /**
     * A getter, so each use reads the application Robolectric created for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Waits for a shown dialog other than [old] whose message is [message], and returns it. */
    private fun dialogSaying(message: Int, old: Dialog? = null): AlertDialog {
        // The text is resolved once, so the wait and the assertion look for the same string.
        val text = app.getString(message)
        // Polls, with a limit of 15, until the latest dialog is a different object from old and
        // shows the text somewhere in its view tree.
        Screens.waitFor(15) { Screens.latestDialog().let { it !== old && it != null && text in Screens.texts(it.window?.decorView) } }
        val dialog = Screens.latestDialog()
        // The wait's result is not checked, so the condition is repeated here to fail with the
        // expected text when the wait ran out.
        assertTrue("no dialog saying \"$text\"", dialog !== old && dialog != null && text in Screens.texts(dialog.window?.decorView))
        // The cast expects an androidx AlertDialog; any other Dialog type fails with a
        // ClassCastException.
        return dialog as AlertDialog
    }

    /**
     * The positive button is the retry action in these tests.
     */
    private fun retry(dialog: AlertDialog) = dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    @Test
    fun backendAwayShowsNoApiDialogAndRetryRetries() {
        Screens.signIn()
        Screens.withBackendAway {
            val splash = Screens.launch(StartActivity::class.java)
            // With the backend still away, one retry must bring up a second dialog with the same
            // message; passing old = first keeps the original from counting.
            val first = dialogSaying(R.string.no_api_connection)
            retry(first)
            dialogSaying(R.string.no_api_connection, old = first)
            // While the backend is away the splash must start no other activity, checked over one
            // second.
            assertNull(Screens.nextStarted(splash, seconds = 1))
        }
    }

    @Test
    fun offlineShowsNoInternetDialogUntilTheNetworkIsBack() {
        Screens.prepareDevice(online = false)
        val splash = Screens.launch(StartActivity::class.java)
        val first = dialogSaying(R.string.no_internet)
        retry(first)
        val second = dialogSaying(R.string.no_internet, old = first)
        assertNull(Screens.nextStarted(splash, seconds = 1))

        // Coming back online does not leave the splash by itself; only the retry on the second
        // dialog leads on, here to phone onboarding because no one is signed in.
        Screens.prepareDevice(online = true)
        retry(second)
        assertEquals(OnboardingActivity::class.java.name, Screens.nextStarted(splash)?.component?.className)
    }

    /** A signed-out TV without internet: the intro video ends, onboarding opens, the splash warns of nothing. */
    @Test
    @Config(qualifiers = "television")
    fun offlineTvSplashLeavesForOnboardingWithoutAWarning() {
        Screens.prepareDevice(online = false)
        val splash = Screens.launch(StartTvActivity::class.java)
        // Ending the intro videos is what lets the TV splash move on.
        Screens.endVideos(splash.window.decorView)
        assertEquals(OnboardingTvActivity::class.java.name, Screens.nextStarted(splash)?.component?.className)
        // Runs the main looper one more second so that a late warning dialog would already exist
        // when the next line checks for none.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNull(Screens.describe(splash), Screens.latestDialog())
    }

    private fun onboardingOpens(onboarding: Activity, button: Int): Intent {
        onboarding.findViewById<android.view.View>(button).performClick()
        // The !! fails the test when the click started no activity.
        return Screens.nextStarted(onboarding)!!
    }

    @Test
    fun onboardingButtonsOpenSignInAndSignUp() {
        val onboarding = Screens.launch(OnboardingActivity::class.java, OnboardingActivity.instance(app, null))
        val login = onboardingOpens(onboarding, R.id.bt_login)
        assertEquals(RegisterActivity::class.java.name, login.component?.className)
        // The mode travels as a serializable extra under "extra-mode" and is compared by equality
        // with the enum constant.
        assertEquals(RegisterActivity.Mode.Login, login.getSerializableExtra("extra-mode"))
        val register = onboardingOpens(onboarding, R.id.bt_register)
        assertEquals(RegisterActivity::class.java.name, register.component?.className)
        assertEquals(RegisterActivity.Mode.Register, register.getSerializableExtra("extra-mode"))
    }

    @Test
    @Config(qualifiers = "television")
    fun tvOnboardingButtonsOpenTvSignInAndSignUp() {
        val onboarding = Screens.launch(OnboardingTvActivity::class.java, OnboardingTvActivity.instance(app, null))
        val login = onboardingOpens(onboarding, R.id.bt_login)
        assertEquals(RegisterTvActivity::class.java.name, login.component?.className)
        assertEquals(RegisterActivity.Mode.Login, login.getSerializableExtra("extra-mode"))
        val register = onboardingOpens(onboarding, R.id.bt_register)
        assertEquals(RegisterActivity.Mode.Register, register.getSerializableExtra("extra-mode"))
    }

    /**
     * Runs MyService's pending job as JobScheduler would: binds the service and starts the job with
     * parameters whose callback hands out the enqueued work item.
     */
    private fun runBootJob() {
        val job = app.getSystemService(JobScheduler::class.java).getPendingJob(MyService.JOB_ID)
        assertEquals(MyService::class.java.name, job?.service?.className)
        // A one-item queue: the first dequeueWork call hands out the work item, and every later
        // call gets null.
        val work = ArrayDeque(listOf(JobWorkItem(Intent())))
        // lateinit because the proxy handler and the binder refer to each other; the handler reads
        // binder only when asBinder is called, after the assignment below.
        lateinit var binder: Binder
        // A dynamic proxy implements IJobCallback: dequeueWork takes from the queue, completeWork
        // answers true, asBinder returns the binder, and every other method returns null.
        val callback = Proxy.newProxyInstance(IJobCallback::class.java.classLoader, arrayOf(IJobCallback::class.java)) { _, method, _ ->
            when (method.name) {
                "dequeueWork" -> work.removeFirstOrNull()
                "completeWork" -> true
                "asBinder" -> binder
                else -> null
            }
        } as IInterface
        // queryLocalInterface returns the proxy, so the job side gets the callback object back
        // directly instead of a remote stub.
        binder = object : Binder() {
            override fun queryLocalInterface(descriptor: String) = callback
        }
        val service = Robolectric.buildService(MyService::class.java).create().get()
        // The job id matches the pending job, and the binder carries the fake callback.
        val params = JobParameters(binder, null, MyService.JOB_ID, PersistableBundle(), Bundle(), null, 0,
            false, false, false, null, null, null)
        // onBind gives the JobService binder, and calling startJob through its interface delivers
        // the parameters as the scheduler would.
        IJobService.Stub.asInterface(service.onBind(Intent())).startJob(params)
    }

    @Test
    fun bootStartsTheAppOnlyWithAutobootOn() {
        Screens.prepareDevice()
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        // The boot receiver has to schedule the job under MyService.JOB_ID before it can be run.
        Screens.waitFor(5) { app.getSystemService(JobScheduler::class.java).getPendingJob(MyService.JOB_ID) != null }
        runBootJob()
        var boot: Intent? = null
        // The job starts BootActivity; its intent is taken from the application's queue of started
        // activities.
        Screens.waitFor(10) { shadowOf(app).nextStartedActivity?.also { boot = it } != null }
        assertEquals(BootActivity::class.java.name, boot?.component?.className)

        // Before autoboot is set, opening BootActivity starts nothing within two seconds.
        assertNull(Screens.nextStarted(Screens.open(boot!!)!!, seconds = 2))

        // With the preference set, the same boot intent now leads to StartActivity.
        SharedPrefs(app).isAutoboot = true
        assertEquals(StartActivity::class.java.name, Screens.nextStarted(Screens.open(boot!!)!!)?.component?.className)
    }

    @Test
    fun configWithMonitoringTurnsRecordingOn() {
        val smartlook = Smartlook.instance
        // Walks from the splash through onboarding to the sign-in screen, first with monitoring
        // off.
        val launcherToOnboarding = {
            val splash = Screens.launch(StartActivity::class.java)
            val onboarding = Screens.open(Screens.nextStarted(splash)!!)!!
            Screens.open(onboardingOpens(onboarding, R.id.bt_login))
        }
        launcherToOnboarding()
        assertFalse(smartlook.isRecording)
        assertNull(smartlook.user.identifier)

        // The finally block turns the backend's monitoring flag off again even when an assertion
        // fails.
        Screens.backend.setMonitoring(true)
        try {
            val splash = Screens.launch(StartActivity::class.java)
            assertTrue(Screens.waitFor { smartlook.user.identifier != null })
            // The recording user is identified by the stored device id.
            assertEquals(SharedPrefs(app).deviceId(), smartlook.user.identifier)
            assertTrue(smartlook.isRecording)
            // Later screens record too; the splash stops recording as it leaves.
            Screens.open(onboardingOpens(Screens.open(Screens.nextStarted(splash)!!)!!, R.id.bt_login))
            assertTrue(smartlook.isRecording)
        } finally {
            Screens.backend.setMonitoring(false)
        }
    }
}
