/*
 * Opens AuthDeviceLimitActivity for a result, passing the access token, refresh token and optional
 * geo, and forwards the returned ActivityResult unchanged to the deliverResult callback. The
 * launcher is registered with the given registry when the object is constructed, so start can
 * launch it right away.
 */
package cc.syririx.huawei.auth.limit

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import cc.syririx.huawei.repository.GeoResponse

class AuthDevicesIntentObserver(
    registry: ActivityResultRegistry,
    private val deliverResult: (result: ActivityResult) -> Unit
) :
    DefaultLifecycleObserver {

    /**
     * The callback only forwards the result; checking resultCode and reading extras is left to
     * whoever supplied deliverResult.
     */
    private val getDevicesContent: ActivityResultLauncher<Intent> =
        registry.register(
            "auth devices intent",
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            deliverResult(result)
        }

    fun start(
        from: Context,
        accessToken: String,
        refreshToken: String,
        geo: GeoResponse?,
    ) {
        val intent = AuthDeviceLimitActivity.instance(
            from,
            accessToken,
            refreshToken,
            geo
        )
        // The result arrives later, through the callback registered above, not as a return value.
        getDevicesContent.launch(intent)
    }
}
