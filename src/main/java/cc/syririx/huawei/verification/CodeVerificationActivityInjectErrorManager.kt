/*
 * Looks up ErrorManager in the Koin root scope each time invoke runs, using the component's Koin
 * instance. The optional qualifier and parameter supplier go to Koin unchanged, so a null
 * qualifier selects the unqualified definition.
 */
package cc.syririx.huawei.verification

import android.content.ComponentCallbacks
import cc.syririx.huawei.managers.error.ErrorManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class CodeVerificationActivityInjectErrorManager(
  private val callbacks: ComponentCallbacks,
  private val qualifier: Qualifier?,
  private val parameters: (() -> ParametersHolder)?
) : Function0<ErrorManager> {
  override fun invoke(): ErrorManager = callbacks.getKoin().scopeRegistry.rootScope.get(
    ErrorManager::class,
    qualifier,
    parameters
  )
}
