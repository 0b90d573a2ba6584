/*
 * Wraps each device-management repository call in a LiveData whose block runs on the IO dispatcher
 * and reads the stored access token and device id from prefs before calling. The check, list,
 * delete and rename calls share one flow: a missing or empty token emits null without calling the
 * repository, a GenericError with code 401 triggers refreshAccessToken and exactly one retry with
 * the new token, and any other result is emitted as is. Logout emits its result with no retry, and
 * refreshToken uses the stored refresh token, saving both new tokens to prefs when the response is
 * valid. Each LiveData emits exactly one value.
 */
package cc.syririx.huawei.devices

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import cc.syririx.huawei.RefreshableViewModel
import cc.syririx.huawei.repository.AddDeviceResponse
import cc.syririx.huawei.repository.OttDevice
import cc.syririx.huawei.repository.RefreshResponse
import cc.syririx.huawei.repository.ResultWrapper
import cc.syririx.huawei.repository.SimpleResponse
import kotlinx.coroutines.Dispatchers
import org.koin.core.component.KoinComponent

class DevicesViewModel: RefreshableViewModel(), KoinComponent {
    /**
     * Emits null when no access token is stored, otherwise the repository result, retried once
     * after a token refresh if the first call returns 401.
     */
    fun checkDevice(): LiveData<ResultWrapper<AddDeviceResponse>?> {
        return liveData(Dispatchers.IO) {
            val token = prefs.accessToken

            if (token.isNullOrEmpty()) {
                emit(null)
                return@liveData
            }
            // The device id is read only after the token check, so the no-token path never touches
            // it.
            val deviceId = prefs.deviceId()
            try {
                val response = repository.checkDevice(token, deviceId)
                // Only a 401 GenericError leads to a refresh; successes and other errors fall
                // through to the emit below. Example: the first call returns 401, the refresh
                // yields a new token, and the second call's result is emitted whatever it is, even
                // another 401.
                if (response is ResultWrapper.GenericError && response.code == 401) {
                    val newToken = refreshAccessToken()
                    // When the refresh yields nothing, the original 401 error is emitted so the
                    // observer still sees the failure code.
                    if (newToken.isNullOrEmpty()) {
                        emit(response)
                        return@liveData
                    }
                    emit(repository.checkDevice(newToken, deviceId))
                    return@liveData
                }
                emit(response)
            } catch (e: Exception) {
                // A thrown call is reported as an error with no code or body.
                emit(ResultWrapper.GenericError())
            }
        }
    }

    /**
     * Same token, 401-retry and emit flow as checkDevice, but for the device list.
     */
    fun getDevices(): LiveData<ResultWrapper<List<OttDevice>>?> {
        return liveData(Dispatchers.IO) {
            val token = prefs.accessToken

            if (token.isNullOrEmpty()) {
                emit(null)
                return@liveData
            }
            val deviceId = prefs.deviceId()
            try {
                val response = repository.getDevices(token, deviceId)
                if (response is ResultWrapper.GenericError && response.code == 401) {
                    val newToken = refreshAccessToken()
                    if (newToken.isNullOrEmpty()) {
                        emit(response)
                        return@liveData
                    }
                    emit(repository.getDevices(newToken, deviceId))
                    return@liveData
                }
                emit(response)
            } catch (e: Exception) {
                // A thrown call here emits null, the same value as the no-token case.
                emit(null)
            }
        }
    }

    /**
     * The id argument is passed alongside the stored deviceId, and both go unchanged into the
     * retry.
     */
    fun deleteDevice(id: String): LiveData<ResultWrapper<SimpleResponse>?> {
        return liveData(Dispatchers.IO) {
            val token = prefs.accessToken

            if (token.isNullOrEmpty()) {
                emit(null)
                return@liveData
            }
            val deviceId = prefs.deviceId()
            try {
                val response = repository.deleteDevice(token, deviceId, id)
                if (response is ResultWrapper.GenericError && response.code == 401) {
                    val newToken = refreshAccessToken()
                    if (newToken.isNullOrEmpty()) {
                        emit(response)
                        return@liveData
                    }
                    emit(repository.deleteDevice(newToken, deviceId, id))
                    return@liveData
                }
                emit(response)
            } catch (e: Exception) {
                // A thrown call is reported as an error with no code or body.
                emit(ResultWrapper.GenericError())
            }
        }
    }

    fun logoutDevice(): LiveData<ResultWrapper<SimpleResponse>?> {
        return liveData(Dispatchers.IO) {
            val token = prefs.accessToken

            if (token.isNullOrEmpty()) {
                emit(null)
                return@liveData
            }
            val deviceId = prefs.deviceId()
            try {
                // The response is emitted as is, with no 401 refresh or retry.
                val response = repository.logoutDevice(token, deviceId)
                emit(response)

            } catch (e: Exception) {
                // A thrown call emits null, as when no token is stored.
                emit(null)
            }
        }
    }

    /**
     * Same flow as checkDevice; id and name are reused unchanged in the retry after a refresh.
     */
    fun renameDevice(id: String, name: String): LiveData<ResultWrapper<OttDevice>?> {
        return liveData(Dispatchers.IO) {
            val token = prefs.accessToken

            if (token.isNullOrEmpty()) {
                emit(null)
                return@liveData
            }
            val deviceId = prefs.deviceId()
            try {
                val response = repository.renameDevice(token, deviceId, id, name)
                if (response is ResultWrapper.GenericError && response.code == 401) {
                    val newToken = refreshAccessToken()
                    if (newToken.isNullOrEmpty()) {
                        emit(response)
                        return@liveData
                    }
                    emit(repository.renameDevice(newToken, deviceId, id, name))
                    return@liveData
                }
                emit(response)

            } catch (e: Exception) {
                // A thrown call emits null rather than an error.
                emit(null)
            }
        }
    }

    /**
     * Uses the stored refresh token instead of the access token, so there is no 401 retry step
     * here.
     */
    fun refreshToken(): LiveData<ResultWrapper<RefreshResponse?>?> {
        return liveData(Dispatchers.IO) {
            try {
                val token = prefs.refreshToken
                if (token.isNullOrEmpty()) {
                    emit(null)
                    return@liveData
                }
                val response = repository.refreshToken(token)
                // Both tokens are saved only for a Success whose value is non-null and passes
                // valid(); any other result is still emitted but leaves prefs unchanged.
                if (response is ResultWrapper.Success && response.value != null && response.value.valid()) {
                    prefs.accessToken = response.value.accessToken
                    prefs.refreshToken = response.value.refreshToken
                }
                emit(response)
            } catch (e: Exception) {
                // A thrown call is reported as an error with no code or body.
                emit(ResultWrapper.GenericError())
            }
        }
    }
}
