/*
 * Checks the rules every feature rests on, using the DataRepository from the Koin graph the
 * application sets up. Error answers become ResultWrapper.GenericError with the status code and
 * the parsed body, while an unreachable server becomes ResultWrapper.NetworkError. A 401 caused by
 * a stale access token is refreshed once and the call retried; if the refresh is refused, the 401
 * is kept. Live data from ChangeCountryViewModel is read through valueOf, which observes it until
 * it emits.
 */
package cc.syririx.huawei.repository

import androidx.lifecycle.LiveData
import cc.syririx.huawei.Screens
import cc.syririx.huawei.SharedPrefs
import cc.syririx.huawei.profile.ChangeCountryViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Issue 3: the rules every job rests on, through the DataRepository that MyApp's Koin graph gives. */
@RunWith(RobolectricTestRunner::class)
class RepositoryTest {

    @Before
    fun setUp() {
        // The property is read, and its value not used, ahead of prepareDevice.
        Screens.backend
        Screens.prepareDevice()
    }

    @After
    fun tearDown() = Screens.reset()

    /**
     * The repository is fetched from Koin's global context each time instead of being built by
     * hand.
     */
    private fun repository() = GlobalContext.get().get<DataRepository>()

    private fun <T> valueOf(data: LiveData<T>): T? {
        var value: T? = null
        var emitted = false
        // The observer is added with observeForever, so no lifecycle owner is needed and the value
        // arrives without an active screen.
        data.observeForever { value = it; emitted = true }
        Screens.waitFor(20) { emitted }
        // Returns null when nothing was emitted within the wait of 20.
        return value
    }

    @Test
    fun errorAnswerBecomesGenericErrorWithItsBody() {
        val result = runBlocking { repository().subscriptions("not-a-token") }
        // The cast fails the test with ClassCastException if any other result comes back, and
        // smart-casts result for the checks below.
        result as ResultWrapper.GenericError
        assertEquals(401, result.code)
        assertEquals("4011001", result.error?.getString("code"))
        assertTrue(result.error!!.getString("error").isNotBlank())
    }

    @Test
    fun unreachableServerBecomesNetworkError() {
        Screens.withBackendAway {
            val repository = repository()
            assertEquals(ResultWrapper.NetworkError, runBlocking { repository.config("device") })
            assertEquals(ResultWrapper.NetworkError, runBlocking { repository.getChannelsCount() })
        }
    }

    /** A stale access token: refreshed once and the call retried; a refused refresh leaves the 401. */
    @Test
    fun unauthorizedIsRefreshedOnceAndRetried() {
        val prefs = SharedPrefs(RuntimeEnvironment.getApplication())
        val (_, refresh) = Screens.signIn()
        // A stale access token alongside a valid refresh token forces the first request into a
        // 401.
        prefs.accessToken = "stale"

        val profile = valueOf(ChangeCountryViewModel().reloadProfile())
        assertTrue(profile.toString(), profile is ResultWrapper.Success)
        assertNotEquals("stale", prefs.accessToken)
        // The refresh token is replaced too, so the old one should be used up.
        assertNotEquals(refresh, prefs.refreshToken)
        assertTrue(runBlocking { repository().subscriptions(prefs.accessToken!!) } is ResultWrapper.Success)

        prefs.accessToken = "stale"
        // Putting back the refresh token that was already used makes the refresh fail.
        prefs.refreshToken = refresh // already used: the backend refuses it
        val refused = valueOf(ChangeCountryViewModel().reloadProfile())
        assertEquals(401, (refused as ResultWrapper.GenericError).code)
        // After a refused refresh, the stored access token stays as it was.
        assertEquals("stale", prefs.accessToken)
    }
}
