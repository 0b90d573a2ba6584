/*
 * Resolves Analytics from the Koin root scope each time it is invoked, reaching the container
 * through the given Android component and passing on the optional qualifier and parameter
 * supplier.
 */
package cc.syririx.huawei.auth

import android.content.ComponentCallbacks
import cc.syririx.huawei.analytics.Analytics
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class AnalyticsInjector(callbacks: ComponentCallbacks, qualifier: Qualifier?, parameters: (() -> ParametersHolder)?): () -> Any? {
    private val callbacks = callbacks
    private val qualifier = qualifier
    private val function: (() -> ParametersHolder)? = parameters;

    /**
     * Lookup happens here, not at construction, so Koin only has to be started by the first call.
     */
    override fun invoke(): Any? = callbacks.getKoin().scopeRegistry.rootScope.get(Analytics::class, qualifier, function)

}
