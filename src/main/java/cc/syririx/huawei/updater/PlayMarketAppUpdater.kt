/*
 * Uses the Play Core update manager to offer immediate, blocking updates. check asks for update
 * info asynchronously and, when an update is available and the immediate type is allowed, starts
 * the update flow over the activity. resumeIfNeeded starts that flow again while an update started
 * by the app is still in progress.
 */
package cc.syririx.huawei.updater

import androidx.appcompat.app.AppCompatActivity
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.Task

class PlayMarketAppUpdater(
    val activityContext: AppCompatActivity
) : AppUpdater {

    private val appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(activityContext)

    override fun check() {
        val appUpdateInfoTask: Task<AppUpdateInfo> = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo: AppUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
            ) {
                // The outcome is delivered to the activity's onActivityResult under request code
                // 166, so the activity must check for that number.
                appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    activityContext,
                    AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build(),
                    166
                )
            }
        }
        appUpdateInfoTask.addOnFailureListener {
            // A failed query is only printed to standard output, and nothing retries it.
            print(it.message)
        }
    }

    override fun resumeIfNeeded() {
        // Reacts only to a developer-triggered update still in progress, and shows it again with
        // the same immediate options and request code.
        appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo: AppUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    activityContext,
                    AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build(),
                    166
                )
            }
        }
    }
}
