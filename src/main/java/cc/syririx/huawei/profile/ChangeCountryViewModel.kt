/*
 * Exposes two profile requests as LiveData that load on the IO dispatcher: changing the country
 * and reloading the session. Both read the stored access token and emit null when it is missing or
 * the call throws. On a 401 reply, both refresh the token once and retry with the new one.
 */
package cc.syririx.huawei.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import cc.syririx.huawei.RefreshableViewModel
import cc.syririx.huawei.repository.ResultWrapper
import cc.syririx.huawei.repository.SessionResponse
import cc.syririx.huawei.repository.SimpleResponse
import kotlinx.coroutines.Dispatchers
import org.koin.core.component.KoinComponent

class ChangeCountryViewModel: RefreshableViewModel(), KoinComponent {

    fun changeCountry(newCountry: String): LiveData<ResultWrapper<SimpleResponse>?> = liveData(Dispatchers.IO) {
        val accessToken = prefs.accessToken
        if (accessToken.isNullOrEmpty()) {
            emit(null)
            return@liveData
        }

        try {
            var result: ResultWrapper<SimpleResponse> = repository.changeCountry(accessToken, newCountry)
            // Only one retry happens, so a second 401 is emitted as is.
            if (result is ResultWrapper.GenericError && result.code == 401) {
                val newAccessToken = refreshAccessToken()
                // If the refresh gives no token, the original 401 error is emitted.
                if (newAccessToken.isNullOrEmpty()) {
                    emit(result)
                    return@liveData
                }
                result = repository.changeCountry(newAccessToken, newCountry)
            }
            emit(result)
        } catch (ex: Exception) {
            // Any exception, including one from the refresh, yields null, so observers cannot tell
            // it apart from a missing token.
            emit(null)
        }
    }

    fun reloadProfile(): LiveData<ResultWrapper<SessionResponse>?> = liveData(Dispatchers.IO) {
        val accessToken = prefs.accessToken
        if (accessToken.isNullOrEmpty()) {
            emit(null)
            return@liveData
        }

        try {
            // The session is reloaded through the subscriptions call.
            var result: ResultWrapper<SessionResponse> = repository.subscriptions(accessToken)
            if (result is ResultWrapper.GenericError && result.code == 401) {
                val newAccessToken = refreshAccessToken()
                if (newAccessToken.isNullOrEmpty()) {
                    emit(result)
                    return@liveData
                }
                result = repository.subscriptions(newAccessToken)
            }
            emit(result)
        } catch (ex: Exception) {
            emit(null)
        }
    }
}
