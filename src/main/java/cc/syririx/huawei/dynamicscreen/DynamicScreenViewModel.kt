/*
 * Loads a dynamic screen by id on the IO dispatcher and emits the outcome as LiveData. It reads
 * the access token from prefs, and if the first call answers 401 it retries once with the token
 * returned by refreshAccessToken.
 */
package cc.syririx.huawei.dynamicscreen

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import cc.syririx.huawei.RefreshableViewModel
import cc.syririx.huawei.repository.DynamicScreenResponse
import cc.syririx.huawei.repository.ResultWrapper
import kotlinx.coroutines.Dispatchers
import org.koin.core.component.KoinComponent

class DynamicScreenViewModel: RefreshableViewModel(), KoinComponent {
    fun checkScreen(id: String): LiveData<ResultWrapper<DynamicScreenResponse?>?> = liveData(Dispatchers.IO) {
        val access = prefs.accessToken
        // A missing or empty token emits null without calling the repository, so observers must
        // read null as "no result".
        if (access.isNullOrEmpty()) {
            emit(null)
            return@liveData
        }
        try {
            var result = repository.dynamicScreen(access, id)

            if (result is ResultWrapper.GenericError && result.code == 401) {
                //try to refresh token
                val token = refreshAccessToken()

                // If the refresh yields no token, the original 401 error is emitted rather than
                // null, so observers can tell an auth failure apart.
                if (token.isNullOrEmpty()) {
                    //no token, emit previous result
                    emit(result)
                    //refresh token failed, finish
                    return@liveData
                }
                result = repository.dynamicScreen(token, id)
            }

            emit(result)
        } catch (e: Exception) {
            // Any exception from either repository call or the refresh ends in null, the same
            // value as a missing token.
            emit(null)
        }
    }
}
