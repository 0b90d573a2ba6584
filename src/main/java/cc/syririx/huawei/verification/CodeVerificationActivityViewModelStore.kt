/*
 * Supplies the activity's ViewModelStore on demand as a function object, read at each invoke.
 */
package cc.syririx.huawei.verification

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class CodeVerificationActivityViewModelStore(private val activity: ComponentActivity) :
    Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore = activity.viewModelStore
}
