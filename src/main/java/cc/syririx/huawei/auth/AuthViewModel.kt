/*
 * Wraps each authorization, token and session call to DataRepository in a LiveData that runs on
 * the IO dispatcher and emits one result. Every method catches any exception and emits null
 * instead, so observers must treat null as a thrown failure, separate from whatever failure a
 * ResultWrapper itself carries. Several calls send the device brand and model, the social logins
 * clear the stored refId once the request returns, and session also reports the timezone and
 * updates Megogo access.
 */
package cc.syririx.huawei.auth

import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import cc.syririx.huawei.SharedPrefs
import cc.syririx.huawei.megogo.MegogoAccessManager
import cc.syririx.huawei.repository.AddDeviceResponse
import cc.syririx.huawei.repository.DataRepository
import cc.syririx.huawei.repository.GeoResponse
import cc.syririx.huawei.repository.GetCodeResponse
import cc.syririx.huawei.repository.GetTokenResponse
import cc.syririx.huawei.repository.IdentifyResponse
import cc.syririx.huawei.repository.LoginSocialResponse
import cc.syririx.huawei.repository.RefreshResponse
import cc.syririx.huawei.repository.ResultWrapper
import cc.syririx.huawei.repository.SessionResponse
import cc.syririx.huawei.repository.SimpleResponse
import cc.syririx.huawei.repository.UpgradeResponse
import cc.syririx.huawei.repository.VerifyResponse
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/** ViewModel for authorization requests */
class AuthViewModel : ViewModel(), KoinComponent {

    /**
     * Both dependencies come from Koin through inject(), which resolves lazily, so the first
     * lookup happens inside whichever IO coroutine first touches them.
     */
    private val repository: DataRepository by inject()
    private val prefs: SharedPrefs by inject()

    /**
     * Each call builds a new LiveData whose block runs once an observer makes it active, so
     * calling this twice issues two requests.
     */
    fun verifyGeo(): LiveData<ResultWrapper<GeoResponse?>?> = liveData(Dispatchers.IO) {
        try {
            val result = repository.verifyGeo()
            emit(result)
        } catch (e: Exception) {
            emit(null)
        }
    }

    fun identifyEmail(email: String): LiveData<ResultWrapper<IdentifyResponse>?> =
        liveData(Dispatchers.IO) {
            try {
                // Brand and model joined by one space, the same format used by the verify and
                // addDevice calls.
                val deviceInfo = "${Build.BRAND} ${Build.MODEL}"
                val result = repository.identifyEmail(email, deviceInfo)
                emit(result)
            } catch (e: Exception) {
                emit(null)
            }
        }

    fun verifyEmail(
        email: String, edit: Boolean, resend: Boolean
    ): LiveData<ResultWrapper<VerifyResponse>?> = liveData(Dispatchers.IO) {
        try {
            val deviceInfo = "${Build.BRAND} ${Build.MODEL}"
            // A false flag becomes null rather than 0, so the repository only ever receives 1 or
            // null for edit and resend.
            val editValue: Int? = if (edit) 1 else null
            val resendValue: Int? = if (resend) 1 else null
            val result = repository.verifyEmail(email, deviceInfo, editValue, resendValue)
            emit(result)
        } catch (e: Exception) {
            emit(null)
        }
    }

    fun identifyPhone(phone: String): LiveData<ResultWrapper<IdentifyResponse>?> =
        liveData(Dispatchers.IO) {
            try {
                val deviceInfo = "${Build.BRAND} ${Build.MODEL}"
                val result = repository.identifyPhone(phone, deviceInfo)
                emit(result)
            } catch (e: Exception) {
                emit(null)
            }
        }

    fun verifyPhone(
        phone: String, edit: Boolean, resend: Boolean
    ): LiveData<ResultWrapper<VerifyResponse>?> = liveData(Dispatchers.IO) {
        try {
            val deviceInfo = "${Build.BRAND} ${Build.MODEL}"
            val editValue: Int? = if (edit) 1 else null
            val resendValue: Int? = if (resend) 1 else null
            val result = repository.verifyPhone(phone, deviceInfo, editValue, resendValue)
            emit(result)
        } catch (e: Exception) {
            emit(null)
        }
    }

    fun loginWithGoogle(token: String): LiveData<ResultWrapper<LoginSocialResponse>?> =
        liveData(Dispatchers.IO) {
            try {
                val result = repository.loginGoogle(token)
                // The refId is not sent to the Google endpoints but is still cleared, and only
                // after the call returns; if the call throws, the catch skips this line and refId
                // stays stored.
                prefs.refId = null
                emit(result)
            } catch (e: Exception) {
                emit(null)
            }
        }

    fun registerWithGoogle(token: String): LiveData<ResultWrapper<LoginSocialResponse>?> =
        liveData(Dispatchers.IO) {
            try {
                val result = repository.registerGoogle(token)
                prefs.refId = null
                emit(result)
            } catch (e: Exception) {
                emit(null)
            }
        }

    fun loginWithFacebook(token: String): LiveData<ResultWrapper<LoginSocialResponse>?> =
        liveData(Dispatchers.IO) {
            try {
                // Read before the request so any stored refId travels with the Facebook login; it
                // is cleared only after the call returns, whether the wrapper holds success or
                // error.
                val refId = prefs.refId
                val result = repository.loginFacebook(token, refId)
                prefs.refId = null
                emit(result)
            } catch (e: Exception) {
                emit(null)
            }
        }

    fun registerWithFacebook(token: String): LiveData<ResultWrapper<LoginSocialResponse>?> =
        liveData(Dispatchers.IO) {
            try {
                val refId = prefs.refId
                val result = repository.registerFacebook(token, refId)
                prefs.refId = null
                emit(result)
            } catch (e: Exception) {
                emit(null)
            }
        }

    fun addDevice(
        token: String, udid: String, tv: Boolean
    ): LiveData<ResultWrapper<AddDeviceResponse>?> = liveData(Dispatchers.IO) {
        try {
            val deviceInfo = "${Build.BRAND} ${Build.MODEL}"
            // The tv flag is passed through unchanged alongside the token, device string and udid.
            val result = repository.addDevice(token, deviceInfo, udid, tv)
            emit(result)
        } catch (e: Exception) {
            emit(null)
        }
    }

    fun session(forToken: String): LiveData<ResultWrapper<SessionResponse>?> =
        liveData(Dispatchers.IO) {
            try {
                // Only this subscriptions result is emitted; if any of the later calls throws, the
                // catch emits null even though this request already completed.
                val result = repository.subscriptions(forToken)
                val calendar = Calendar.getInstance()
                // Zone and daylight offsets are in milliseconds; for a zone three hours ahead of
                // UTC with no daylight saving, 10800000 / 1000 / 60 gives 180 minutes.
                val timezone =
                    (calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / 1000 / 60
                // The offset is sent negated, so the example above goes out as -180 and zones west
                // of UTC become positive. The call's result is not checked.
                repository.setTimezone(forToken, -timezone)
                // The same stored device id is used here and in updatePushToken.
                val deviceId = prefs.deviceId()
                val megogoAccess = repository.megogoAccess(forToken, deviceId)
                // Access is granted only when the wrapper is Success and its access value is
                // exactly true; an error wrapper or a null value both pass false.
                MegogoAccessManager.instance
                    .updateAccess((megogoAccess as? ResultWrapper.Success)?.value?.access == true)
                emit(result)
            } catch (e: Exception) {
                emit(null)
            }
        }

    fun getCode(): LiveData<ResultWrapper<GetCodeResponse>?> = liveData(Dispatchers.IO) {
        try {
            val result = repository.getCode()
            emit(result)
        } catch (e: Exception) {
            emit(null)
        }
    }

    /**
     * Unlike most calls here, the wrapped response itself may be null as well as the emitted
     * wrapper.
     */
    fun getToken(code: String): LiveData<ResultWrapper<GetTokenResponse?>?> =
        liveData(Dispatchers.IO) {
            try {
                val result = repository.getToken(code)
                emit(result)
            } catch (e: Exception) {
                emit(null)
            }
        }

    /**
     * Exchanges the given token through repository.upgrade and emits the wrapper unchanged.
     */
    fun upgradeWebToken(token: String): LiveData<ResultWrapper<UpgradeResponse?>?> =
        liveData(Dispatchers.IO) {
            try {
                val result = repository.upgrade(token)
                emit(result)
            } catch (e: Exception) {
                emit(null)
            }
        }

    /**
     * Emits the repository's RefreshResponse wrapper for the token without storing anything
     * locally.
     */
    fun verifyAccessToken(token: String): LiveData<ResultWrapper<RefreshResponse>?> =
        liveData(Dispatchers.IO) {
            try {
                val result = repository.verifyToken(token)
                emit(result)
            } catch (e: Exception) {
                emit(null)
            }
        }

    fun updatePushToken(
        pushToken: String, tv: Boolean
    ): LiveData<ResultWrapper<SimpleResponse>?> = liveData(Dispatchers.IO) {
        try {
            // Reading the device id happens inside the try, so a failure here also ends in an
            // emitted null.
            val deviceId = prefs.deviceId()
            val result = repository.updatePushToken(deviceId, pushToken, tv)
            emit(result)
        } catch (e: Exception) {
            emit(null)
        }
    }

}
