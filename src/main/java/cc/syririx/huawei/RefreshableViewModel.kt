/*
 * Base ViewModel that lazily takes the data repository and stored preferences from the Koin root
 * scope, each resolved once under a lock. It can renew the access token by trading in the saved
 * refresh token.
 */
package cc.syririx.huawei

import androidx.lifecycle.ViewModel
import cc.syririx.huawei.repository.DataRepository
import cc.syririx.huawei.repository.ResultWrapper
import kotlin.LazyThreadSafetyMode
import org.koin.core.component.KoinComponent

open class RefreshableViewModel() : ViewModel(), KoinComponent {

    protected val repository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().scopeRegistry.rootScope.get<DataRepository>()
    }

    protected val prefs by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().scopeRegistry.rootScope.get<SharedPrefs>()
    }

    /**
     * Returns null without a network call when no refresh token is saved. Only a Success whose
     * value passes valid() overwrites both stored tokens; any other result leaves them unchanged
     * and returns null.
     */
    suspend fun refreshAccessToken(): String? {
        val oldRefreshToken = prefs.refreshToken
        if (oldRefreshToken.isNullOrEmpty()) {
            return null
        }
        val refreshed = repository.refreshToken(oldRefreshToken)
        if (refreshed is ResultWrapper.Success && refreshed.value?.valid() == true) {
            prefs.accessToken = refreshed.value.accessToken
            prefs.refreshToken = refreshed.value.refreshToken
            return refreshed.value.accessToken
        }
        return null
    }

}
