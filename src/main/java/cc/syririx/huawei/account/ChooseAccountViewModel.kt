/*
 * Turns a login token into account data and sets up a session for it. Each method returns a
 * LiveData that runs its work on the IO dispatcher and emits exactly one result. loadInfo picks a
 * path by token version: V1 tokens are upgraded and V2 tokens are verified, and the resulting
 * tokens are copied onto the fetched user info. session fetches subscriptions, reports the
 * timezone and updates the shared Megogo access flag before emitting. Any exception emits null
 * instead of propagating.
 */
package cc.syririx.huawei.account

import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import cc.syririx.huawei.SharedPrefs
import cc.syririx.huawei.extensions.TokenError
import cc.syririx.huawei.extensions.TokenV1
import cc.syririx.huawei.extensions.TokenV2
import cc.syririx.huawei.extensions.tokenVersion
import cc.syririx.huawei.megogo.MegogoAccessManager
import cc.syririx.huawei.repository.AddDeviceResponse
import cc.syririx.huawei.repository.DataRepository
import cc.syririx.huawei.repository.ResultWrapper
import cc.syririx.huawei.repository.SessionResponse
import cc.syririx.huawei.repository.UserInfoResponse
import kotlinx.coroutines.Dispatchers
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Calendar

class ChooseAccountViewModel : ViewModel(), KoinComponent {
  private val repository: DataRepository by inject()
  private val prefs: SharedPrefs by inject()

  fun loadInfo(newToken: String): LiveData<ResultWrapper<UserInfoResponse?>?> = liveData(Dispatchers.IO) {
    try {
      // Only a Success response that is non-null and passes valid() reaches userInfo; if
      // accessToken is still null, the !! throws and the catch below emits null.
      when (newToken.tokenVersion()) {
        TokenV1 -> {
          when (val upgradeToken = repository.upgrade(newToken)) {
            is ResultWrapper.GenericError -> emit(null)
            is ResultWrapper.Success -> if (upgradeToken.value != null && upgradeToken.value.valid()) {
              val userInfo = repository.userInfo(upgradeToken.value.accessToken!!)
              when (userInfo) {
                is ResultWrapper.Success -> {
                  // The tokens from the upgrade response are attached so the observer receives
                  // them together with the user info; a non-Success userInfo result is emitted
                  // unchanged.
                  userInfo.value?.accessToken = upgradeToken.value.accessToken
                  userInfo.value?.refreshToken = upgradeToken.value.refreshToken
                }
                else -> {}
              }
              emit(userInfo)
            } else emit(null)
            else -> emit(null)
          }
        }

        TokenV2 -> {
          when (val verifyToken = repository.verifyToken(newToken)) {
            is ResultWrapper.GenericError -> emit(null)
            is ResultWrapper.Success -> if (verifyToken.value != null && verifyToken.value.valid()) {
              val userInfo = repository.userInfo(verifyToken.value.accessToken!!)
              when (userInfo) {
                is ResultWrapper.Success -> {
                  userInfo.value?.accessToken = verifyToken.value.accessToken
                  userInfo.value?.refreshToken = verifyToken.value.refreshToken
                }
                else -> {}
              }
              emit(userInfo)
            } else emit(null)
            else -> emit(null)
          }
        }

        // An unrecognised token emits null, the same as a failed upgrade or verify, so observers
        // cannot tell these cases apart.
        TokenError -> emit(null)
      }
    } catch (e: Exception) {
      emit(null)
    }
  }

  fun session(accessToken: String): LiveData<ResultWrapper<SessionResponse>?> = liveData(Dispatchers.IO) {
    try {
      val session = repository.subscriptions(accessToken)
      val calendar: Calendar = Calendar.getInstance()
      // Local UTC offset in minutes, sent with inverted sign
      val timezoneOffset: Int =
        (calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / (60 * 1000)
      // For UTC+2 without DST: 7200000 ms / 60000 = 120, sent as -120.
      repository.setTimezone(accessToken, 0 - timezoneOffset)
      val megogoAccess = repository.megogoAccess(accessToken, prefs.deviceId())
      // A failed call or a null access field counts as no access.
      MegogoAccessManager.instance
        .updateAccess(if (megogoAccess is ResultWrapper.Success) megogoAccess.value?.access == true else false)
      // The subscriptions result is emitted even if the timezone or Megogo calls returned errors;
      // only a thrown exception yields null.
      emit(session)
    } catch (e: Exception) {
      emit(null)
    }
  }

  fun addDevice(token: String, udid: String, tv: Boolean): LiveData<ResultWrapper<AddDeviceResponse>?> = liveData(Dispatchers.IO) {
    try {
      val devName = "${Build.BRAND} ${Build.MODEL}"
      val addDevice = repository.addDevice(token, devName, udid, tv)
      emit(addDevice)
    } catch (e: Exception) {
      emit(null)
    }
  }
}
