/*
 * Builds the intent that opens TV onboarding, saving an incoming link first.
 */
package cc.syririx.huawei.onboarding

import android.content.Context
import android.content.Intent
import cc.syririx.huawei.SharedPrefs

class OnboardingTvActivity: OnboardingActivity() {
    companion object {
        fun instance(fromContext: Context, oldIntent: Intent?): Intent {
            // Only a view intent with data stores its link in preferences for later use.
            if (oldIntent?.action == Intent.ACTION_VIEW && oldIntent.dataString != null) {
                SharedPrefs(fromContext).appLink = oldIntent.dataString
            }
            return Intent(fromContext, OnboardingTvActivity::class.java)
        }
    }
}
