/*
 * Returns the activity's ViewModelStore on each call, reading it only when invoked and not when
 * constructed.
 */
package cc.syririx.huawei.settings

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore =
        activity.viewModelStore

}
