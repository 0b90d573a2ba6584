/*
 * Looks up ErrorManager in the root scope of the Koin container reached through the component on
 * every call. A null qualifier selects the unqualified definition and a null supplier passes no
 * parameters.
 */
package cc.syririx.huawei.auth

import android.content.ComponentCallbacks
import cc.syririx.huawei.managers.error.ErrorManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class ErrorManagerInjector(callbacks: ComponentCallbacks, qualifier: Qualifier?, parameters: (() -> ParametersHolder)?): () -> Any? {
    private val callbacks = callbacks
    private val qualifier = qualifier
    private val function: (() -> ParametersHolder)? = parameters;

    /**
     * Nothing is cached, so each call repeats the lookup against the current container.
     */
    override fun invoke(): Any? = callbacks.getKoin().scopeRegistry.rootScope.get(ErrorManager::class, qualifier, function)

}
