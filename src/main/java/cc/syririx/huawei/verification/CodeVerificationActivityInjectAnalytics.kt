/*
 * Looks up Analytics in the Koin root scope each time invoke runs, using the component's Koin
 * instance. The optional qualifier and parameter supplier are passed to Koin as they are, so a
 * null qualifier selects the unqualified definition.
 */
package cc.syririx.huawei.verification

import android.content.ComponentCallbacks
import cc.syririx.huawei.analytics.Analytics
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class CodeVerificationActivityInjectAnalytics(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<Analytics> {
    override fun invoke(): Analytics = callbacks.getKoin().scopeRegistry.rootScope.get(
        Analytics::class,
        qualifier,
        parameters
    )
}
