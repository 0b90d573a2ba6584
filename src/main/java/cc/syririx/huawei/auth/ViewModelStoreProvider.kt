/*
 * Returns the activity's ViewModelStore when invoked, so ViewModels live in that activity's store.
 */
package cc.syririx.huawei.auth

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProvider(private val activity: ComponentActivity): () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
