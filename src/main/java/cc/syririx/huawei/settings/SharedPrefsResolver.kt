/*
 * Looks up SharedPrefs in Koin's root scope each time it is invoked, forwarding the stored
 * qualifier and optional parameter supplier unchanged.
 */
package cc.syririx.huawei.settings

import android.content.ComponentCallbacks
import cc.syririx.huawei.SharedPrefs
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class SharedPrefsResolver(
    private val thisInject: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (()-> ParametersHolder)?
) : () -> SharedPrefs {

    override fun invoke(): SharedPrefs =
        thisInject.getKoin().scopeRegistry.rootScope.get(SharedPrefs::class, qualifier, parameters)

}
