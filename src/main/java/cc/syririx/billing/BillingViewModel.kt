/*
 * Connects the UI layer to in-app billing and to the app's backend. Store work (product details,
 * purchase flow, loading purchases, result listeners) is passed straight to the shared
 * BillingRepository. Backend calls run on the IO dispatcher inside liveData builders that emit a
 * ResultWrapper, or null when no access token is stored or the call throws. Preferences and the
 * backend repository are fetched lazily from the Koin root scope on first use. When the view model
 * is cleared, the purchase listener is detached, repository connections are ended and the private
 * scope is cancelled.
 */
package cc.syririx.billing

import android.app.Activity
import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData

import cc.syririx.huawei.SharedPrefs
import cc.syririx.huawei.repository.DataRepository
import cc.syririx.huawei.repository.Packet
import cc.syririx.huawei.repository.ResultWrapper
import cc.syririx.huawei.repository.SessionResponse
import cc.syririx.huawei.repository.SimpleResponse

import com.android.billingclient.api.ProductDetails

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

import org.koin.core.component.KoinComponent

class BillingViewModel(app: Application) : AndroidViewModel(app), KoinComponent {
    private val viewModelScope = CoroutineScope(Job() + Dispatchers.Main)

    private val repository: BillingRepository = BillingRepository.getInstance(app)

    private val prefs: SharedPrefs by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().scopeRegistry.rootScope.get()
    }

    private val backendRepository: DataRepository by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().scopeRegistry.rootScope.get()
    }

    override fun onCleared() {
        super.onCleared()
        Log.d(TAG, "onCleared")
        // The purchase listener is detached before connections end, so the repository keeps no
        // reference to a listener from the screen being torn down.
        repository.attachListener(null)
        repository.endDataSourceConnections()
        viewModelScope.coroutineContext.cancel()
    }

    fun loadDetails(productList: List<String>) {
        repository.queryProductDetails(productList)
    }

    fun purchase(product: ProductDetails, offer: String, from: Activity, userId : String) {
        repository.purchase(product, offer, from, userId, null)
    }

    fun attachListener(listener: PurchaseResultListener?) {
        repository.attachListener(listener)
    }

    fun attachDetailsListener(listener: ProductDetailsResultListener?) {
        repository.attachDetailsListener(listener)
    }

    /**
     * Only an access token that is present and non-empty is used; otherwise a single null is
     * emitted and no request is sent.
     */
    fun loadPackets(params : HashMap<String, String>): LiveData<ResultWrapper<List<Packet>>?> = liveData(Dispatchers.IO) {
        val accessToken = prefs.accessToken
        if (accessToken.isNullOrEmpty()) {
            emit(null)
            return@liveData
        }
        try {
            // The "token" key is dropped from the caller's params, so {"token":"x","page":"2"} is
            // sent as {"page":"2"}; the credential goes only as the separate accessToken argument.
            emit(backendRepository.packets("android", accessToken, prefs.deviceId(), params.filterKeys { key -> key != "token" }))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(null)
        }
    }

    fun activatePacket(packet: Packet): LiveData<ResultWrapper<SimpleResponse>?> = liveData(Dispatchers.IO) {
        val accessToken = prefs.accessToken
        if (accessToken.isNullOrEmpty()) {
            emit(null)
            return@liveData
        }
        try {
            emit(backendRepository.activatePackets(accessToken, prefs.deviceId(), packet.id))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(null)
        }
    }

    /**
     * The first attempt uses the caller's userToken rather than the stored one. If the token
     * refresh fails, the original 401 result is emitted. After a refresh, the retry's result is
     * emitted as it is, even if it is another error. Any exception, including one from the
     * refresh, emits null.
     */
    fun submitReceipt(
        userToken: String,
        token: String,
        signature: String,
        subId: String,
        packageName: String
    ): LiveData<ResultWrapper<SessionResponse?>?> = liveData(Dispatchers.IO) {
        try {
            var result = backendRepository.submit(userToken, token, signature, subId, packageName)
            // On 401, refresh the access token once and retry the submission
            if (result is ResultWrapper.GenericError && result.code == 401) {
                val newToken = refreshAccessToken()
                if (newToken.isNullOrEmpty()) {
                    emit(result)
                    return@liveData
                }
                result = backendRepository.submit(newToken, token, signature, subId, packageName)
            }
            emit(result)
        } catch (e: Exception) {
            e.printStackTrace()
            emit(null)
        }
    }

    fun loadPurchases() {
        repository.loadPurchases()
    }

    companion object {
        private const val TAG = "BillingViewModel"
    }

    /**
     * Returns null when no refresh token is stored or the response is not a Success with a valid
     * body. On success, both new tokens are saved before the access token is returned, so later
     * calls read them from prefs.
     */
    private suspend fun refreshAccessToken(): String? {
        val refreshToken = prefs.refreshToken
        if (refreshToken.isNullOrEmpty()) return null
        val refreshWrapper = backendRepository.refreshToken(refreshToken)
        return if (refreshWrapper is ResultWrapper.Success && refreshWrapper.value?.valid() == true) {
            val body = refreshWrapper.value
            prefs.accessToken = body!!.accessToken
            prefs.refreshToken = body.refreshToken
            body.accessToken
        } else null
    }

    /**
     * Follows the same null-on-missing-token rule as loadPackets. Exceptions are swallowed without
     * a stack trace, and a 401 is emitted as it is, with no refresh.
     */
    fun loadSession(): LiveData<ResultWrapper<SessionResponse>?> = liveData(Dispatchers.IO) {
        val accessToken = prefs.accessToken
        if (accessToken.isNullOrEmpty()) {
            emit(null)
            return@liveData
        }
        try {
            emit(backendRepository.subscriptions(accessToken))
        } catch (e: Exception) {
            emit(null)
        }
    }
}
