/*
 * Exposes account settings actions as LiveData, each running its repository call on the IO
 * dispatcher and emitting one result. Actions that need the stored access token emit null when it
 * is absent. Session, attachRefId and both flag toggles retry once with a refreshed token after a
 * 401, and emit the original error if the refresh yields nothing. Exceptions become null. The Full
 * HD and fps toggles share updateFlag, which derives the new value from the stored session and
 * writes it back only on success.
 */
package cc.syririx.huawei.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import cc.syririx.huawei.RefreshableViewModel
import cc.syririx.huawei.auth.OttSessionStorage
import cc.syririx.huawei.repository.RatingItem
import cc.syririx.huawei.repository.ResultWrapper
import cc.syririx.huawei.repository.SessionResponse
import cc.syririx.huawei.repository.SimpleResponse
import cc.syririx.huawei.repository.SyririxUserSession
import kotlinx.coroutines.Dispatchers
import org.koin.core.component.KoinComponent

class SettingsViewModel : RefreshableViewModel(), KoinComponent {
    /**
     * Null means there is no token or an exception was thrown; any other outcome, including an
     * error, reaches the observer as the repository's wrapper.
     */
    fun session(): LiveData<ResultWrapper<SessionResponse>?> = liveData(Dispatchers.IO) {
        val accessToken = prefs.accessToken
        if (accessToken.isNullOrEmpty()) {
            emit(null)
        } else {
            try {
                var response = repository.subscriptions(accessToken)
                // Expired token: refresh it once and retry the request
                if (response is ResultWrapper.GenericError && response.code == 401) {
                    val newAccessToken = refreshAccessToken()
                    // A failed refresh surfaces the first 401 error rather than null, so observers
                    // can tell an expired session from a missing token.
                    if (newAccessToken.isNullOrEmpty()) {
                        emit(response)
                        // Ending the block here keeps the later emit from sending a second value.
                        return@liveData
                    }
                    response = repository.subscriptions(newAccessToken)
                }
                emit(response)
            } catch (e: Exception) {
                emit(null)
            }
        }
    }

    fun checkRating(): LiveData<ResultWrapper<List<RatingItem>?>?> = liveData(Dispatchers.IO) {
        val accessToken = prefs.accessToken
        if (accessToken.isNullOrEmpty()) {
            emit(null)
        } else {
            try {
                val response = repository.checkRating(accessToken)

                // Unlike the other actions, this one folds every GenericError into null and does
                // not retry on 401, so observers cannot tell a server error from a missing token.
                if (response is ResultWrapper.GenericError) {
                    emit(null)
                } else {
                    emit(response)
                }
            } catch (e: Exception) {
                emit(null)
            }
        }
    }

    fun attachRefId(refId: String): LiveData<ResultWrapper<SimpleResponse>?> = liveData(Dispatchers.IO) {
        val accessToken = prefs.accessToken
        if (accessToken.isNullOrEmpty()) {
            emit(null)
        } else {
            // The stored refId is cleared before the request and stays cleared whatever the
            // request returns.
            prefs.refId = null
            try {
                var response = repository.updateRef(accessToken, refId)
                // Expired token: refresh it once and retry the request
                if (response is ResultWrapper.GenericError && response.code == 401) {
                    val newAccessToken = refreshAccessToken()
                    if (newAccessToken.isNullOrEmpty()) {
                        emit(response)
                        return@liveData
                    }
                    response = repository.updateRef(newAccessToken, refId)
                }
                emit(response)
            } catch (e: Exception) {
                emit(null)
            }
        }
    }

    /**
     * The access token is not used here; the request is keyed by the device id, so this can run
     * before sign-in.
     */
    fun updatePushToken(pushToken: String, tv: Boolean): LiveData<ResultWrapper<SimpleResponse>?> = liveData(Dispatchers.IO) {
        try {
            val response = repository.updatePushToken(
                prefs.deviceId(),
                pushToken,
                tv
            )
            emit(response)
        } catch (e: Exception) {
            emit(null)
        }
    }

    /**
     * The switch hands over no state, so the new value is the opposite of the session's Full HD
     * flag; once the backend takes it, the session copy holds it, so the next switch flips back.
     * Follows the same single 401 refresh-and-retry flow as session().
     */
    fun updateFullHD(id: String): LiveData<ResultWrapper<SimpleResponse>?> = updateFlag(
        { it.fullhd },
        { token, value -> repository.updateFullHD(token, value) },
        { session, value -> session.copy(fullhd = value) }
    )

    /**
     * Same as updateFullHD, for the sport (fps) flag.
     */
    fun updateFps(id: String): LiveData<ResultWrapper<SimpleResponse>?> = updateFlag(
        { it.fps },
        { token, value -> repository.updateFps(token, value) },
        { session, value -> session.copy(fps = value) }
    )

    /**
     * Flips the session's flag through the repository call, refreshing the token once on a 401,
     * and stores the new flag ("1" or "0") in the session once the backend takes it.
     */
    private fun updateFlag(
        flag: (SyririxUserSession) -> String?,
        call: suspend (String, Boolean) -> ResultWrapper<SimpleResponse>,
        update: (SyririxUserSession, String) -> SyririxUserSession
    ): LiveData<ResultWrapper<SimpleResponse>?> = liveData(Dispatchers.IO) {
        val accessToken = prefs.accessToken
        // The session is read once; the later write copies this snapshot, so changes made to the
        // stored session meanwhile are overwritten.
        val session = OttSessionStorage.instance.session
        if (accessToken.isNullOrEmpty() || session == null) {
            emit(null)
        } else {
            // Any flag other than "1" counts as off: "1" gives false, while "0" or null gives
            // true.
            val value = flag(session) != "1"
            try {
                var response = call(accessToken, value)
                if (response is ResultWrapper.GenericError && response.code == 401) {
                    val newAccessToken = refreshAccessToken()
                    if (newAccessToken.isNullOrEmpty()) {
                        emit(response)
                        return@liveData
                    }
                    // The retry sends the same value computed before the first call.
                    response = call(newAccessToken, value)
                }
                // Only a Success updates the stored session. After an error or an exception the
                // flag is unchanged, so the next toggle sends the same value again.
                if (response is ResultWrapper.Success) {
                    OttSessionStorage.instance.session = update(session, if (value) "1" else "0")
                }
                emit(response)
            } catch (e: Exception) {
                emit(null)
            }
        }
    }
}
