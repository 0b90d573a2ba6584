/*
 * Checks and requests the POST_NOTIFICATIONS runtime permission for one activity and publishes the
 * outcome as LiveData. If the permission is already held, the status becomes true and the callback
 * runs at once. Otherwise the system dialog is shown, and its answer arrives only when the host
 * activity forwards onRequestPermissionsResult here. That path updates the LiveData but never
 * invokes the callback.
 */
package cc.syririx.huawei.pushes

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class FCMPermissionManager(private val activity: Activity) {
    private val pushNotificationPermissionRequestCode = 123

    private val _pushNotificationPermissionStatus = MutableLiveData<Boolean>()
    val pushNotificationPermissionStatus: LiveData<Boolean> get() = _pushNotificationPermissionStatus

    fun requestPushNotificationPermission(callback: ((Boolean) -> Unit)?) {
        if (isPushNotificationPermissionGranted()) {
            _pushNotificationPermissionStatus.value = true
            callback?.invoke(true)
        } else {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                pushNotificationPermissionRequestCode
            )
        }
    }

    private fun isPushNotificationPermissionGranted(): Boolean {
        return ContextCompat.checkSelfPermission(
            activity,
            Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == pushNotificationPermissionRequestCode) {
            // An empty grantResults, as when the request is cancelled, counts as denied.
            _pushNotificationPermissionStatus.value = (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        }
    }
}
