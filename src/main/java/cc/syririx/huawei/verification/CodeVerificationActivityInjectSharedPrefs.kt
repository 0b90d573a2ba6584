/*
 * Looks up SharedPrefs in the Koin root scope on every invoke, using the component's Koin
 * instance. The optional qualifier and parameter supplier are handed to Koin unchanged, so a null
 * qualifier picks the unqualified definition.
 */
package cc.syririx.huawei.verification

import android.content.ComponentCallbacks
import cc.syririx.huawei.SharedPrefs
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class CodeVerificationActivityInjectSharedPrefs(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<SharedPrefs> {
    override fun invoke(): SharedPrefs = callbacks.getKoin().scopeRegistry.rootScope.get(
        SharedPrefs::class,
        qualifier,
        parameters
    )
}
