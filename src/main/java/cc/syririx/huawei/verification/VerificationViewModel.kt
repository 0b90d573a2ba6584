/*
 * Runs repository calls for checking a code, resending it, adding a device, setting up after login
 * and deleting a session, each inside a LiveData builder on the IO dispatcher. Each builder emits
 * one value: the repository's ResultWrapper, or null if any exception is thrown. Observers
 * therefore have to treat null as a failure separate from an error result.
 */
package cc.syririx.huawei.verification

import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import cc.syririx.huawei.RefreshableViewModel
import cc.syririx.huawei.auth.RegisterActivity
import cc.syririx.huawei.megogo.MegogoAccessManager
import cc.syririx.huawei.repository.AddDeviceResponse
import cc.syririx.huawei.repository.ResultWrapper
import cc.syririx.huawei.repository.SessionResponse
import cc.syririx.huawei.repository.SimpleResponse
import cc.syririx.huawei.repository.VerifyCodeResponse
import cc.syririx.huawei.repository.VerifyResponse
import java.net.HttpURLConnection
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import org.koin.core.component.KoinComponent

class VerificationViewModel : RefreshableViewModel(), KoinComponent {

	fun verifyCode(
			value: String,
			sessionId: String,
			mode: RegisterActivity.Mode
	): LiveData<ResultWrapper<VerifyCodeResponse>?> {
		return liveData(Dispatchers.IO) {
			val accessToken = prefs.accessToken

			try {
				val result =
						if (mode == RegisterActivity.Mode.Add && !accessToken.isNullOrEmpty()) {
							var codeResult = repository.attachCode(
								value,
								sessionId,
								accessToken
							)

							// On HTTP 401 it refreshes once and retries once; if the refresh gives
							// no token, the original 401 result is returned.
							if (codeResult is ResultWrapper.GenericError && codeResult.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
								val newToken = refreshAccessToken()
								if (!newToken.isNullOrEmpty()) codeResult = repository.attachCode(
									value,
									sessionId,
									newToken
								)
							}
							codeResult
						} else {
							val refId = prefs.refId

							val codeResult = repository.verifyCode(
								value,
								sessionId,
								refId
							)

							// Clearing refId after the call limits it to one verification attempt,
							// but an exception thrown by verifyCode skips this and leaves it
							// stored.
							prefs.refId = null

							codeResult
						}

				emit(result)
			} catch (e: Exception) {
				emit(null)
			}
		}
	}

	fun resendCode(sessionId: String): LiveData<ResultWrapper<VerifyResponse>?> {
		return liveData(Dispatchers.IO) {
			try {
				val name = Build.BRAND + " " + Build.MODEL
				val result = repository.resendCode(sessionId, name)
				emit(result)
			} catch (e: Exception) {
				emit(null)
			}
		}
	}

	fun addDevice(
			accessToken: String,
			udid: String,
			isTv: Boolean
	): LiveData<ResultWrapper<AddDeviceResponse>?> {
		return liveData(Dispatchers.IO) {
			try {
				val name = Build.BRAND + " " + Build.MODEL
				val result = repository.addDevice(accessToken, name, udid, isTv)
				emit(result)
			} catch (e: Exception) {
				emit(null)
			}
		}
	}

	fun authenticateUser(accessToken: String): LiveData<ResultWrapper<SessionResponse>?> {
		return liveData(Dispatchers.IO) {
			try {
				val result = repository.subscriptions(accessToken)
				val calendar = Calendar.getInstance()

				// Local UTC offset in minutes, sent with inverted sign
				val offset =
						(calendar[Calendar.ZONE_OFFSET] + calendar[Calendar.DST_OFFSET]) / (60 * 1000)
				// For UTC+3 the sum is 10,800,000 ms, which gives 180 minutes, so -180 is sent;
				// the setTimezone result is discarded.
				repository.setTimezone(accessToken, 0 - offset)

				val megogoResult = repository.megogoAccess(accessToken, prefs.deviceId())
				// Access is granted only on Success with access true; an error or a null value
				// revokes it.
				MegogoAccessManager.instance.updateAccess(megogoResult.let {
					it is ResultWrapper.Success && it.value?.access == true
				})

				// Only the subscriptions result is emitted, yet a throw from the timezone or
				// Megogo call turns it into null.
				emit(result)
			} catch (e: Exception) {
				emit(null)
			}
		}
	}

	fun deleteSession(sessionId: String, key: String): LiveData<ResultWrapper<SimpleResponse>?> {
		return liveData(Dispatchers.IO) {
			try {
				val result = repository.deleteSession(sessionId, key)
				emit(result)
			} catch (e: Exception) {
				emit(null)
			}
		}
	}
}
