/*
 * Returns the activity's default ViewModelProvider.Factory lazily as a function object, fetched
 * again on every invoke call.
 */
package cc.syririx.huawei.verification

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class CodeVerificationActivityDefaultFactoryAlt(private val activity: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
