/*
 * Fetches the ErrorManager from Koin's root scope on every call, passing along the optional
 * qualifier and parameter supplier given at construction.
 */
package cc.syririx.huawei.settings

import android.content.ComponentCallbacks
import cc.syririx.huawei.managers.error.ErrorManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ErrorManagerResolver (
    private val thisInject: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (()-> ParametersHolder)?
) : () -> ErrorManager {

    override fun invoke(): ErrorManager =
        thisInject.getKoin().scopeRegistry.rootScope.get(ErrorManager::class, qualifier, parameters)

}
