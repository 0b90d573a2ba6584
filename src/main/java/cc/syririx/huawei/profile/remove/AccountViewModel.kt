/*
 * Deletes the user's account on the IO dispatcher and returns one result as LiveData. The result
 * is null when no access token is stored or anything throws. Otherwise it is the repository
 * response, retried once with a refreshed token after a 401.
 */
package cc.syririx.huawei.profile.remove

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import cc.syririx.huawei.RefreshableViewModel
import cc.syririx.huawei.repository.ResultWrapper
import cc.syririx.huawei.repository.SimpleResponse
import kotlinx.coroutines.Dispatchers
import org.koin.core.component.KoinComponent

class AccountViewModel : RefreshableViewModel(), KoinComponent {

    fun delete(): LiveData<ResultWrapper<SimpleResponse>?> = liveData(Dispatchers.IO) {
        val accessToken = prefs.accessToken
        if (accessToken.isNullOrEmpty()) {
            emit(null)
            return@liveData
        }

        val deviceId = prefs.deviceId()

        try {
            val response = repository.deleteAccount(accessToken, deviceId)
            when (response) {
                is ResultWrapper.GenericError -> {
                    // On 401 refresh the token once and repeat the request
                    if (response.code == 401) {
                        val newToken = refreshAccessToken()
                        // A null or empty refreshed token leaves the original 401 as the result,
                        // and there is no second refresh attempt.
                        if (newToken.isNullOrEmpty()) {
                            emit(response)
                        } else {
                            emit(repository.deleteAccount(newToken, deviceId))
                        }
                    } else {
                        emit(response)
                    }
                }
                else -> emit(response)
            }
        } catch (e: Exception) {
            // An exception from either call, including the retry, also surfaces as null.
            emit(null)
        }
    }

}
