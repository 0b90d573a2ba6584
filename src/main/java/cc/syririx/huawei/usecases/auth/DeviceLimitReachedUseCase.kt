/*
 * Handles the device-limit step of sign-in by opening the device-limit screen and, when it
 * finishes with RESULT_OK, reading new tokens and a device count from its result Intent. Each
 * invoke builds a fresh observer, stores it in the field, and starts it at once. The caller's
 * deliverResult runs only when both tokens are present and the count passes the limit check; in
 * every other case nothing is reported back.
 */
package cc.syririx.huawei.usecases.auth

import android.app.Activity
import android.content.Context
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultRegistry
import cc.syririx.huawei.auth.limit.AuthDeviceLimitActivity
import cc.syririx.huawei.auth.limit.AuthDevicesIntentObserver
import cc.syririx.huawei.repository.GeoResponse
import org.koin.core.component.KoinComponent

class DeviceLimitReachedUseCase : KoinComponent {

    /**
     * Holds the observer built by the most recent invoke; each call overwrites it.
     */
    private lateinit var authDevicesIntentObserver: AuthDevicesIntentObserver

    operator fun invoke(
        context: Context,
        activityResultRegistry: ActivityResultRegistry,
        accessToken: String,
        refreshToken: String,
        geo: GeoResponse?,
        deliverResult: (accessToken: String, refreshToken: String) -> Unit,
    ) {
        authDevicesIntentObserver =
            AuthDevicesIntentObserver(activityResultRegistry) { result: ActivityResult ->
                if (result.resultCode == Activity.RESULT_OK) {
                    val accessTokenResult = result.data?.getStringExtra(AuthDeviceLimitActivity.ARG_ACCESS_TOKEN)
                    val refreshTokenResult = result.data?.getStringExtra(AuthDeviceLimitActivity.ARG_REFRESH_TOKEN)
                    // devicesCount is null only when data is null, and a missing extra yields the
                    // default 0, which passes the check below. For example, a count of 5 delivers
                    // the tokens, while 6 drops them.
                    val devicesCount = result.data?.getIntExtra(AuthDeviceLimitActivity.ARG_DEVICES_COUNT, 0)
                    // Tokens are delivered only when the remaining device count is within the limit
                    if (accessTokenResult != null && refreshTokenResult != null && devicesCount != null && devicesCount <= 5) {
                        deliverResult(accessTokenResult, refreshTokenResult)
                    }
                }
            }
        // This must come after the assignment above, because start uses the launcher registered in
        // the observer's constructor.
        authDevicesIntentObserver.start(context, accessToken, refreshToken, geo)
    }
}
