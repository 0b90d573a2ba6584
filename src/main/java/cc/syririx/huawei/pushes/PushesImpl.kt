/*
 * Backs Pushes with Firebase Cloud Messaging. The token is delivered asynchronously to the
 * callback, and permission is requested only on Android 13 and later.
 */
package cc.syririx.huawei.pushes

import android.app.Activity
import android.os.Build
import com.google.firebase.messaging.FirebaseMessaging
import org.koin.core.component.KoinComponent

class PushesImpl : Pushes, KoinComponent {

    override fun register(callback: (String) -> Unit) {
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener { task ->
                if (!task.isSuccessful) return@addOnCompleteListener
                callback(task.result)
            }
    }

    override fun subscribe(from: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val permissionManager = FCMPermissionManager(from)
            permissionManager.requestPushNotificationPermission(null)
        }
    }
}
