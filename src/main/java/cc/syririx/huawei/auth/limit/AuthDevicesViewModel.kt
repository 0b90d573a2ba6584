/*
 * Lists and deletes the account's devices as LiveData, running each repository call on the IO
 * dispatcher. Both operations read the stored device id, make the request, and on a 401 reply ask
 * refreshAccessToken for a new token pair. They hand that pair to the caller's callback and repeat
 * the request once. The view model keeps no tokens itself, so the callback is the only place a
 * refreshed pair goes.
 */
package cc.syririx.huawei.auth.limit

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import cc.syririx.huawei.SharedPrefs
import cc.syririx.huawei.repository.DataRepository
import cc.syririx.huawei.repository.OttDevice
import cc.syririx.huawei.repository.ResultWrapper
import cc.syririx.huawei.repository.SimpleResponse
import kotlinx.coroutines.Dispatchers
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AuthDevicesViewModel : ViewModel(), KoinComponent {
    private val repository: DataRepository by inject()
    private val prefs: SharedPrefs by inject()

    /**
     * Each run of the block emits one value: the first reply, the retried reply, or null if
     * anything throws.
     */
    fun getDevices(
        accessToken: String,
        refreshToken: String,
        refreshCallback: (String, String) -> Unit
    ): LiveData<ResultWrapper<List<OttDevice>>?> {
        return liveData(Dispatchers.IO) {
            val deviceId = prefs.deviceId()
            try {
                val response = repository.getDevices(accessToken, deviceId)
                // An expired access token is refreshed once and the request retried
                if (response is ResultWrapper.GenericError && response.code == 401) {
                    val refreshed = refreshAccessToken(refreshToken)
                    if (refreshed == null) {
                        emit(response)
                        return@liveData
                    } else {
                        // This callback runs on an IO thread, before the retry, so the caller
                        // should not touch views from inside it.
                        refreshCallback(refreshed.first, refreshed.second)
                        // The retry's result is emitted as-is, even if it is another 401; there is
                        // no second refresh.
                        emit(repository.getDevices(refreshed.first, deviceId))
                        return@liveData
                    }
                }
                emit(response)
            } catch (e: Exception) {
                // A failed request is reported as null
                emit(null)
            }
        }
    }

    /**
     * id names the device to remove, while the stored deviceId identifies the device making the
     * request.
     */
    fun deleteDevice(
        id: String,
        accessToken: String,
        refreshToken: String,
        refreshCallback: (String, String) -> Unit
    ): LiveData<ResultWrapper<SimpleResponse>?> {
        return liveData(Dispatchers.IO) {
            val deviceId = prefs.deviceId()
            try {
                val response = repository.deleteDevice(accessToken, deviceId, id)
                // An expired access token is refreshed once and the request retried
                if (response is ResultWrapper.GenericError && response.code == 401) {
                    val refreshed = refreshAccessToken(refreshToken)
                    if (refreshed == null) {
                        emit(response)
                        return@liveData
                    } else {
                        refreshCallback(refreshed.first, refreshed.second)
                        emit(repository.deleteDevice(refreshed.first, deviceId, id))
                        return@liveData
                    }
                }
                emit(response)
            } catch (e: Exception) {
                // A failed request is reported as null
                emit(null)
            }
        }
    }

    /**
     * Returns (access token, refresh token) only for a successful, non-null, valid() reply; any
     * other outcome yields null, so the original 401 is emitted. The !! relies on valid()
     * guaranteeing both tokens.
     */
    private suspend fun refreshAccessToken(refreshToken: String): Pair<String, String>? {
        val result = repository.refreshToken(refreshToken)
        if (result is ResultWrapper.Success) {
            if (result.value != null && result.value.valid()) {
                return Pair(result.value.accessToken!!, result.value.refreshToken!!)
            }
        }
        return null
    }
}
