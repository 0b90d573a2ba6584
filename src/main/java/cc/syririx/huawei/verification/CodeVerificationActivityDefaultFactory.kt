/*
 * Supplies the activity's default ViewModelProvider.Factory on demand as a function object, read
 * each time invoke runs.
 */
package cc.syririx.huawei.verification

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class CodeVerificationActivityDefaultFactory(private val activity: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
