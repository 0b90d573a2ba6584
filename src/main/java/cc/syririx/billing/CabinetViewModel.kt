/*
 * Trades the stored access token for a new one through the repository's downgrade call, then
 * updates the cart with that token and a duration. The results come back as LiveData built on the
 * IO dispatcher. Every failure emits null instead of an error, so observers only ever see a
 * success wrapper or null: a missing token, a non-success result and a thrown exception all count.
 */
package cc.syririx.billing

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import cc.syririx.huawei.RefreshableViewModel
import cc.syririx.huawei.repository.DowngradeResponse
import cc.syririx.huawei.repository.ResultWrapper
import cc.syririx.huawei.repository.SimpleResponse
import kotlinx.coroutines.Dispatchers
import org.koin.core.component.KoinComponent

class CabinetViewModel : RefreshableViewModel(), KoinComponent {

    /**
     * Runs downgrade and then updateCart in one coroutine. The value it emits is the downgrade
     * response, not the cart response.
     */
    fun getTokenAndUpdateCart(duration: String) : LiveData<ResultWrapper.Success<DowngradeResponse?>?> =
        liveData(Dispatchers.IO) {

            try {
                val accessToken = prefs.accessToken

                // A null token and an empty token are handled the same way: no request is made and
                // null is emitted.
                if (accessToken.isNullOrEmpty()) {
                    emit(null)
                    return@liveData
                }

                repository.downgrade(accessToken).let {
                    val tokenResult = (it as? ResultWrapper.Success)?.value?.token
                    // A success that has no response or no token also counts as failure, because
                    // updateCart needs a non-null token.
                    if (it !is ResultWrapper.Success || tokenResult == null)  {
                        emit(null)
                        return@liveData
                    }

                    // The downgrade result is emitted only once the cart update succeeded
                    if (repository.updateCart(tokenResult, duration) is ResultWrapper.Success) {
                        emit(it)
                    } else {
                        emit(null)
                    }

                }

            } catch (e: Exception) {
                emit(null)
            }

        }

    /**
     * Runs only the token check and the downgrade step of getTokenAndUpdateCart, without the cart
     * update.
     */
    private fun downgrageToken() : LiveData<ResultWrapper.Success<DowngradeResponse?>?> = liveData(Dispatchers.IO) {

        try {
            val accessToken = prefs.accessToken

            if (accessToken.isNullOrEmpty()) {
                emit(null)
                return@liveData
            }

            val result = repository.downgrade(accessToken)
            if (result is ResultWrapper.Success) {
                emit(result)
            } else {
                emit(null)
            }
        } catch (e: Exception) {
            emit(null)
        }
    }

    private fun updateCart(oldAccessToken: String, duration: String) : LiveData<ResultWrapper.Success<SimpleResponse>?> =
        liveData(Dispatchers.IO) {

            try {
                val result = repository.updateCart(oldAccessToken, duration)
                if (result is ResultWrapper.Success) {
                    emit(result)
                } else {
                    emit(null)
                }
            } catch (e: Exception) {
                emit(null)
            }
        }
}
