/*
 * Lists devices and submits a code through the repository, each wrapped in a LiveData whose block
 * runs on the IO dispatcher. Both methods read the stored access token and emit null when it is
 * missing or a call throws. On a 401 GenericError they refresh the token once and retry with the
 * new one. The prefs, repository and refresh come from RefreshableViewModel.
 */
package cc.syririx.huawei.scan

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import cc.syririx.huawei.RefreshableViewModel
import cc.syririx.huawei.repository.OttDevice
import cc.syririx.huawei.repository.ResultWrapper
import cc.syririx.huawei.repository.SetTokenResponse
import kotlinx.coroutines.Dispatchers
import org.koin.core.component.KoinComponent

class ScanViewModel : RefreshableViewModel(), KoinComponent {

    /**
     * Each returned LiveData runs its own request once observed; null means no token or an
     * exception, never an empty result.
     */
    fun getDevices(): LiveData<ResultWrapper<List<OttDevice>?>?> {
        return liveData(Dispatchers.IO) {
            val accessToken = prefs.accessToken

            if (accessToken.isNullOrEmpty()) {
                emit(null)
                return@liveData
            }

            val ottId = prefs.deviceId()

            try {
                var result: ResultWrapper<List<OttDevice>?> =
                    repository.getDevices(accessToken, ottId)
                // Only one retry is made, so a second 401 from the retried call is emitted as it
                // is.
                if (result is ResultWrapper.GenericError && result.code == 401) {
                    val newAccessToken = refreshAccessToken()
                    if (newAccessToken.isNullOrEmpty()) {
                        // Emitting the original 401 lets observers see the auth failure rather
                        // than null.
                        emit(result)
                        return@liveData
                    } else {
                        result = repository.getDevices(newAccessToken, ottId)
                    }
                }

                emit(result)
            } catch (ex: Exception) {
                emit(null)
            }
        }
    }

    fun setToken(code: String): LiveData<ResultWrapper<SetTokenResponse?>?> {
        return liveData(Dispatchers.IO) {
            val accessToken = prefs.accessToken
            if (accessToken.isNullOrEmpty()) {
                emit(null)
                return@liveData
            }

            try {
                var result: ResultWrapper<SetTokenResponse?> =
                    repository.setToken(accessToken, code)
                // Uses the same refresh-and-retry rule as getDevices, sending the same code again.
                if (result is ResultWrapper.GenericError && result.code == 401) {
                    val newAccessToken = refreshAccessToken()
                    if (newAccessToken.isNullOrEmpty()) {
                        emit(result)
                        return@liveData
                    } else {
                        result = repository.setToken(newAccessToken, code)
                    }
                }

                emit(result)
            } catch (ex: Exception) {
                emit(null)
            }
        }
    }
}
