/*
 * Wraps an ActivityResultRegistry launcher that starts the Google sign-in intent and forwards its
 * result to the supplied callback.
 */
package cc.syririx.huawei.auth.google

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import com.google.android.gms.auth.api.signin.GoogleSignInClient

class GoogleAuthIntentLifecycleObserver(
    registry: ActivityResultRegistry,
    private val deliverResult: (ActivityResult) -> Unit
) : DefaultLifecycleObserver {

    /**
     * Registered under a fixed key as soon as the object is built, so the launcher already exists
     * when start launches it.
     */
    private val content: ActivityResultLauncher<Intent> =
        registry.register(
            "google auth intent",
            ActivityResultContracts.StartActivityForResult(),
        ) { result ->
            deliverResult(result)
        }

    fun start(googleSignInClient: GoogleSignInClient) {
        val googleIntent = googleSignInClient.signInIntent

        content.launch(googleIntent)
    }
}
