/*
 * Supplies the given activity's default ViewModel factory, reading it on each call rather than at
 * construction.
 */
package cc.syririx.huawei.settings

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }

}
