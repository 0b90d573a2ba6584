/*
 * Resolves Pushes from Koin's root scope on each call, using the qualifier and optional parameter
 * supplier fixed when the resolver was built.
 */
package cc.syririx.huawei.settings

import android.content.ComponentCallbacks
import cc.syririx.huawei.pushes.Pushes
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class PushesResolver(
    private val thisInject: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (()-> ParametersHolder)?
) : () -> Pushes {

    override fun invoke(): Pushes =
        thisInject.getKoin().scopeRegistry.rootScope.get(Pushes::class, qualifier, parameters)

}
