/*
 * Returns the activity's ViewModelStore lazily as a function object, fetched again on every invoke
 * call.
 */
package cc.syririx.huawei.verification

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class CodeVerificationActivityViewModelStoreAlt(private val activity: ComponentActivity) :
    Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore = activity.viewModelStore
}
