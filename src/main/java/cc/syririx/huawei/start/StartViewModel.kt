/*
 * Wraps the app's startup network calls as LiveData builders that run on the IO dispatcher and
 * emit the repository's result, or null if any step throws. The session builder fetches
 * subscriptions, reports the device's UTC offset and, except on TV, refreshes Megogo access before
 * emitting. The config builder fills the channel count manager before emitting the config.
 */
package cc.syririx.huawei.start

import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import cc.syririx.huawei.SharedPrefs
import cc.syririx.huawei.managers.channels.ChannelsCountManager
import cc.syririx.huawei.megogo.MegogoAccessManager
import cc.syririx.huawei.repository.ConfigResponse
import cc.syririx.huawei.repository.DataRepository
import cc.syririx.huawei.repository.RefreshResponse
import cc.syririx.huawei.repository.ResultWrapper
import cc.syririx.huawei.repository.SessionResponse
import cc.syririx.huawei.repository.UpgradeResponse

import java.util.Calendar

import kotlinx.coroutines.Dispatchers

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class StartViewModel : ViewModel(), KoinComponent {
    private val repository: DataRepository by inject()
    private val prefs: SharedPrefs by inject()

    fun session(forToken: String, isTv: Boolean) = liveData<ResultWrapper<SessionResponse?>?>(context = Dispatchers.IO) {
        try {
            val response = repository.subscriptions(forToken)

            val instance = Calendar.getInstance()
            val gmtOffset = instance.get(Calendar.ZONE_OFFSET) + instance.get(Calendar.DST_OFFSET)
            // ZONE_OFFSET plus DST_OFFSET is in milliseconds, so UTC+3 gives 10800000 / 60000 =
            // 180, sent as -180.
            val offset = gmtOffset / 60000
            // The offset is sent in minutes with the sign inverted
            repository.setTimezone(forToken, -offset)

            if (!isTv) {
                val response = repository.megogoAccess(forToken, prefs.deviceId())
                // Any non-success result or a null access flag counts as no access.
                val hasAccess = (response as? ResultWrapper.Success)?.value?.access ?: false
                MegogoAccessManager.instance.updateAccess(hasAccess)
            }

            // This is the subscriptions result; the inner response only shadows it inside the if
            // block.
            emit(response)
        } catch (e: Exception) {
            // A throw in setTimezone or megogoAccess also drops the subscriptions result, so
            // callers see null.
            emit(null)
        }
    }

    fun upgrade(oldToken: String) = liveData<ResultWrapper<UpgradeResponse?>?>(context = Dispatchers.IO) {
        try {
            val response = repository.upgrade(oldToken)
            emit(response)
        } catch (e: Exception) {
            emit(null)
        }
    }

    fun refreshSession(refreshToken: String) = liveData<ResultWrapper<RefreshResponse?>?>(context = Dispatchers.IO) {
        try {
            val response = repository.refreshToken(refreshToken)
            emit(response)
        } catch (e: Exception) {
            emit(null)
        }
    }

    fun loadConfig() = liveData<ResultWrapper<ConfigResponse?>?>(context = Dispatchers.IO) {
        try {
            val response = repository.config(prefs.deviceId())
            val count = repository.getChannelsCount()
            // A failed count is skipped, and the config is still emitted.
            if (count is ResultWrapper.Success) {
                ChannelsCountManager.instance.prepare(count.value?.result)
            }
            emit(response)
        } catch (e: Exception) {
            emit(null)
        }
    }
}
