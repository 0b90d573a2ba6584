/*
 * Runs two one-shot repository loads on the IO dispatcher and exposes each as LiveData, mixing
 * caller-supplied device flags with values read from injected preferences. Each load emits the
 * repository result once, or null if anything inside throws, so observers must treat null as
 * failure.
 */
package cc.syririx.huawei.start

import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import cc.syririx.huawei.SharedPrefs
import cc.syririx.huawei.repository.ConfigDeviceResponse
import cc.syririx.huawei.repository.DataRepository
import cc.syririx.huawei.repository.OttError
import cc.syririx.huawei.repository.ResultWrapper
import kotlinx.coroutines.Dispatchers
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CleanStartViewModel : ViewModel(), KoinComponent {
    private val repository : DataRepository by inject()
    private val prefs : SharedPrefs by inject()


    fun checkDeviceConfig(
        isTablet : Boolean,
        isNativeTv : Boolean,
        isTv : Boolean
    ) : LiveData<ResultWrapper<ConfigDeviceResponse>?> =
        liveData(Dispatchers.IO) {
            try {
                // Order matters: isTablet=false yields "phone" even when isNativeTv is true, and
                // only a tablet with isNativeTv true yields "tv".
                val deviceType =
                    when {
                        isTablet.not() -> "phone"
                        isNativeTv -> "tv"
                        else -> "tablet"
                    }
                val forcedType =
                    when {
                        // A stored forcedType wins; when null or blank, it falls back to "tv" or
                        // "phone" from isTv alone.
                        prefs.forcedType.isNullOrBlank() -> {
                            if (isTv.not()) "phone" else "tv"
                        }

                        else -> prefs.forcedType ?: ""
                    }
                val device = prefs.device
                val orientation = prefs.orientation
                emit(
                    repository.configDevice(
                        prefs.deviceId(), deviceType, forcedType, device, isNativeTv,
                        orientation, Build.MODEL, Build.BRAND
                    )
                )
            } catch (e: Exception) {
                emit(null)
            }
        }

    fun loadErrors() : LiveData<ResultWrapper<List<OttError?>>?> =
        liveData(Dispatchers.IO) {
            try {
                // Emits whatever repository.languages returns for this device id.
                emit(repository.languages(prefs.deviceId()))
            } catch (e: Exception) {
                emit(null)
            }
        }
}
