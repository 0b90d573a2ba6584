package cc.syririx.huawei.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import cc.syririx.huawei.RefreshableViewModel
import cc.syririx.huawei.repository.ResultWrapper
import cc.syririx.huawei.repository.SimpleResponse
import kotlinx.coroutines.Dispatchers
import org.koin.core.component.KoinComponent

class ChangePromoViewModel : RefreshableViewModel(), KoinComponent {

    /**
     * Emits null when no token is stored or the call throws; on a 401 the token is refreshed once
     * and the request retried a single time, as ChangeCountryViewModel does.
     */
    fun changePromo(newValue: Boolean): LiveData<ResultWrapper<SimpleResponse>?> = liveData(Dispatchers.IO) {
        // The block runs when the LiveData is first observed and reads the token at that time.
        val accessToken = prefs.accessToken
        if (accessToken.isNullOrEmpty()) {
            emit(null)
            return@liveData
        }

        try {
            var result: ResultWrapper<SimpleResponse> = repository.changePromo(accessToken, newValue)
            if (result is ResultWrapper.GenericError && result.code == 401) {
                val newAccessToken = refreshAccessToken()
                if (newAccessToken.isNullOrEmpty()) {
                    // A failed refresh emits the original 401 result rather than null.
                    emit(result)
                    return@liveData
                }
                // The retry's result is emitted as it comes, even if it is another 401.
                result = repository.changePromo(newAccessToken, newValue)
            }
            emit(result)
        } catch (ex: Exception) {
            // Exceptions thrown during the refresh end here too.
            emit(null)
        }
    }
}
