/*
 * Work queued through enqueueWork runs in the background and starts BootActivity in a new task;
 * any failure is only printed.
 */
package cc.syririx.huawei

import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService

class MyService : JobIntentService() {
    override fun onHandleWork(intent: Intent) {
        try {
            val startIntent = Intent(this, BootActivity::class.java)
            // An activity started from a service context needs FLAG_ACTIVITY_NEW_TASK, since there
            // is no calling task.
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(startIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * JobIntentService expects one fixed job ID for all work queued to this class.
         */
        val JOB_ID = 1
        fun enqueueWork(context: Context, work: Intent) {
            JobIntentService.enqueueWork(
                context, MyService::class.java, JOB_ID, work
            )
        }
    }
}
