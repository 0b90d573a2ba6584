/*
 * Implements DataRepository by turning each repository call into a request on one of two Retrofit
 * proxies of the same Api interface: one for the REST host and one for the gateway host. Both base
 * URLs can be overridden through JVM system properties. Both proxies share one OkHttp client, so
 * BaseInterceptor runs on every request. Each override builds any request body from its arguments,
 * adds fixed values such as platform names or flags, and passes the Api call to safeApiCall
 * together with Dispatchers.IO, which yields a ResultWrapper. The services are built once at
 * construction and are never reassigned, and the class enforces no order of calls.
 */
package cc.syririx.huawei.repository

import android.util.Log
import cc.syririx.huawei.analytics.Analytics
import cc.syririx.huawei.managers.channels.ChannelsCountResponse
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * The class implements DataRepository, whose methods the overrides below supply, and
 * KoinComponent. The analytics instance is exposed as a public property, and none of the methods
 * shown read it.
 */
class BackendRepository(val analytics: Analytics) : DataRepository,
    KoinComponent {

    /**
     * A single client instance is shared by both Retrofit builders below, so interceptor behaviour
     * is identical for the REST host and the gateway host.
     */
    private val client = OkHttpClient.Builder()
        .addInterceptor(BaseInterceptor())
        .build()

    /**
     * The base URL comes from the system property syririx.rest.url, falling back to the built-in
     * host when that property is unset. Retrofit asks converter factories in the order they are
     * added, so Gson is consulted before Moshi for every body type.
     */
    private val apiService: Api = Retrofit.Builder()
        .baseUrl(System.getProperty("syririx.rest.url", "https://rest.ottservice.org"))
        .client(client)
        .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
        .addConverterFactory(MoshiConverterFactory.create())
        .addCallAdapterFactory(CoroutineCallAdapterFactory())
        .build()
        .create<Api>(Api::class.java)

    /**
     * It is built the same way as apiService but points at the host from syririx.gw.url. Only
     * setToken, getCode, getToken, getChannelsCount and megogoAccess are routed through this
     * proxy.
     */
    private val gwService: Api = Retrofit.Builder()
        .baseUrl(System.getProperty("syririx.gw.url", "https://gw.ottservice.org"))
        .client(client)
        .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
        .addConverterFactory(MoshiConverterFactory.create())
        .addCallAdapterFactory(CoroutineCallAdapterFactory())
        .build()
        .create<Api>(Api::class.java)


    override suspend fun updateCart(
        oldAccessToken: String?,
        duration: String?
    ): ResultWrapper<SimpleResponse> {
        // The duration string is parsed to an Int. A null or non-numeric value becomes 1, so "12"
        // sends 12 while "abc" or null sends 1. The second field is always 3.
        return safeApiCall(Dispatchers.IO) {
            apiService.updateCart(
                oldAccessToken,
                UpdateCartRequest(duration?.toIntOrNull() ?: 1, 3)
            )
        }
    }

    override suspend fun verifyGeo(): ResultWrapper<GeoResponse> {
        return safeApiCall(Dispatchers.IO) {
            apiService.verifyGeo()
        }
    }


    override suspend fun config(udid: String?): ResultWrapper<ConfigResponse> {
        return safeApiCall(Dispatchers.IO) {
            apiService.config(udid)
        }
    }

    override suspend fun languages(udid: String?): ResultWrapper<List<OttError>> {
        return safeApiCall(Dispatchers.IO) {
            apiService.languages(udid)
        }
    }

    override suspend fun configDevice(
        udid: String?,
        type: String?,
        currentType: String?,
        interaction: String?,
        nativeTvMode: Boolean,
        orientationChangeSupported: Boolean,
        model: String?,
        vendor: String?,
    ): ResultWrapper<ConfigDeviceResponse> {
        // udid is passed as its own argument, and every descriptive device field is packed into a
        // single ConfigDeviceRequest body in the same order as this method's parameters.
        return safeApiCall(Dispatchers.IO) {
            apiService.configDevice(
                udid,
                ConfigDeviceRequest(
                    type,
                    currentType,
                    interaction,
                    nativeTvMode,
                    orientationChangeSupported,
                    model,
                    vendor
                )
            )
        }

    }

    override suspend fun upgrade(oldToken: String?): ResultWrapper<UpgradeResponse> {
        return safeApiCall(Dispatchers.IO) {
            apiService.upgrade(oldToken)
        }

    }

    override suspend fun downgrade(newToken: String?): ResultWrapper<DowngradeResponse> {
        return safeApiCall(Dispatchers.IO) {
            apiService.downgrade(newToken)
        }

    }

    override suspend fun refreshToken(refreshToken: String): ResultWrapper<RefreshResponse> {
        return safeApiCall(Dispatchers.IO) {
            apiService.refreshToken(refreshToken)
        }
    }

    override suspend fun userInfo(token: String?): ResultWrapper<UserInfoResponse> {
        return safeApiCall(Dispatchers.IO) {
            apiService.userInfo(token)
        }
    }

    override suspend fun identifyEmail(
        email: String?,
        device: String?
    ): ResultWrapper<IdentifyResponse> {
        return safeApiCall(Dispatchers.IO) {
            // The Api method takes the device first and the email body second, which is the
            // reverse of this method's parameter order.
            apiService.identifyEmail(device, IdentifyEmailRequest(email))
        }
    }

    override suspend fun identifyPhone(
        phone: String?,
        device: String?
    ): ResultWrapper<IdentifyResponse> {
        return safeApiCall(Dispatchers.IO) {
            apiService.identifyPhone(device, IdentifyPhoneRequest(phone))
        }
    }

    override suspend fun verifyEmail(
        email: String?,
        device: String?,
        edit: Int?,
        resend: Int?
    ): ResultWrapper<VerifyResponse> {
        return safeApiCall(Dispatchers.IO) {
            // Unlike identifyEmail, the device travels inside the request body together with the
            // email, edit and resend values, and nothing is passed as a separate argument.
            apiService.verifyEmail(VerifyEmailRequest(email, device, edit, resend))
        }
    }

    override suspend fun verifyPhone(
        phone: String?,
        device: String?,
        edit: Int?,
        resend: Int?
    ): ResultWrapper<VerifyResponse> {
        return safeApiCall(Dispatchers.IO) {
            apiService.verifyPhone(VerifyPhoneRequest(phone, device, edit, resend))
        }
    }

    override suspend fun verifyCode(
        value: String?,
        sessionId: String?,
        refId: String?
    ): ResultWrapper<VerifyCodeResponse> {
        return safeApiCall(Dispatchers.IO) {
            // sessionId is sent separately, while the code value and refId form the body. The
            // argument order therefore differs from this method's signature.
            apiService.verifyCode(sessionId, VerifyCodeRequest(value, refId))
        }
    }

    override suspend fun verifyToken(
        accessToken: String
    ): ResultWrapper<RefreshResponse> {
        // This call yields the same RefreshResponse type as refreshToken, so callers can handle
        // both results the same way.
        return safeApiCall(Dispatchers.IO) {
            apiService.verifyToken(accessToken)
        }
    }

    override suspend fun resendCode(
        sessionId: String?,
        device: String?
    ): ResultWrapper<VerifyResponse> {
        return safeApiCall(Dispatchers.IO) {
            apiService.resendCode(sessionId, ResendCodeRequest(device))
        }
    }

    override suspend fun deleteSession(
        sessionId: String?,
        key: String?
    ): ResultWrapper<SimpleResponse> {
        return safeApiCall(Dispatchers.IO) {
            apiService.deleteSession(sessionId, key)
        }
    }

    override suspend fun subscriptions(
        token: String
    ): ResultWrapper<SessionResponse> {
        return safeApiCall(Dispatchers.IO) {
            apiService.subscriptions(token)
        }
    }

    override suspend fun packets(
        flavor: String?,
        token: String?,
        udid: String?,
        params: Map<String, String>
    ): ResultWrapper<List<Packet>> {
        return safeApiCall(Dispatchers.IO) {
            // The params map is handed through unchanged, so any extra keys the caller adds reach
            // the Api call as given.
            apiService.packets(flavor, token, udid, params)
        }
    }


    override suspend fun activatePackets(
        token: String,
        udid: String,
        planId: String
    ): ResultWrapper<SimpleResponse> {
        return safeApiCall(Dispatchers.IO) {
            // The activation flag in the request body is always true, so this method can only
            // activate a plan and never deactivate one.
            apiService.activatePacket(
                token,
                udid,
                ActivatePacketRequest(true, planId)
            )
        }
    }

    override suspend fun loginGoogle(
        token: String?
    ): ResultWrapper<LoginSocialResponse> {
        return safeApiCall(Dispatchers.IO) {
            // Google login and registration send the same GoogleLoginRequest body and differ only
            // in which Api method receives it.
            apiService.googleLogin(GoogleLoginRequest(token))
        }
    }

    override suspend fun registerGoogle(
        token: String?
    ): ResultWrapper<LoginSocialResponse> {
        return safeApiCall(Dispatchers.IO) {
            apiService.googleRegister(GoogleLoginRequest(token))
        }
    }

    override suspend fun loginFacebook(
        token: String?,
        refId: String?
    ): ResultWrapper<LoginSocialResponse> {
        return safeApiCall(Dispatchers.IO) {
            // The Facebook calls carry refId in the body along with the token, which the Google
            // calls above do not.
            apiService.facebookLogin(FacebookLoginRequest(token, refId))
        }
    }

    override suspend fun registerFacebook(
        token: String?,
        refId: String?
    ): ResultWrapper<LoginSocialResponse> {
        return safeApiCall(Dispatchers.IO) {
            apiService.facebookRegister(FacebookLoginRequest(token, refId))
        }
    }

    override suspend fun submit(
        userToken: String?,
        token: String,
        signature: String,
        subId: String,
        packageName: String,
    ): ResultWrapper<SessionResponse> {
        return safeApiCall(Dispatchers.IO) {
            // The user token goes as a separate argument, and the store purchase token, signature,
            // subscription id and package name make up the body.
            apiService.submit(userToken, PurchaseRequest(token, signature, subId, packageName))
        }
    }

    override suspend fun submitAmazon(
        token: String?,
        userId: String,
        receiptId: String,
        subId: String,
        packageName: String,
    ): ResultWrapper<SessionResponse> {
        return safeApiCall(Dispatchers.IO) {
            // This mirrors submit, but the body holds the Amazon user and receipt ids instead of a
            // token and signature.
            apiService.submitAmazon(token, PurchaseAmazonRequest(userId, receiptId, subId, packageName))
        }
    }

    override suspend fun changeCountry(
        token: String,
        newCountry: String
    ): ResultWrapper<SimpleResponse> {
        return safeApiCall(Dispatchers.IO) {
            apiService.changeCountry(token, ChangeCountryRequest(newCountry))
        }
    }

    override suspend fun changePromo(
        token: String,
        newValue: Boolean
    ): ResultWrapper<SimpleResponse> {
        return safeApiCall(Dispatchers.IO) {
            // The boolean is inverted before sending: newValue true sends 0 and false sends 1.
            apiService.changePromo(token, ChangePromoRequest(if (!newValue) 1 else 0))
        }
    }

    override suspend fun setToken(
        token: String,
        code: String
    ): ResultWrapper<SetTokenResponse> {
        return safeApiCall(Dispatchers.IO) {
            // It uses the gateway host and passes the code as the first argument, with the token
            // wrapped in the body, which is the reverse of this method's parameter order.
            gwService.setToken(code, SetTokenRequest(token))
        }
    }

    override suspend fun getCode(): ResultWrapper<GetCodeResponse> {
        return safeApiCall(Dispatchers.IO) {
            gwService.getCode()
        }
    }

    override suspend fun getToken(code: String): ResultWrapper<GetTokenResponse> {
        return safeApiCall(Dispatchers.IO) {
            gwService.getToken(code)
        }
    }


    override suspend fun addDevice(
        token: String,
        name: String,
        udid: String,
        tv: Boolean
    ): ResultWrapper<AddDeviceResponse> {
        // The display name gets a platform prefix: name "Box" with tv true becomes "Android TV
        // Box", and with tv false it becomes "Android Box".
        val fullName = if (tv) {
            "Android TV $name"
        } else
            "Android $name"
        // The os string is "androidTv" or "android" depending on the same flag that chose the
        // display prefix.
        val os = if (tv) {
            "androidTv"
        } else
            "android"
        return safeApiCall(Dispatchers.IO) {
            // udid is sent both as its own argument and inside AddDeviceRequest.
            apiService.addDevice(token, udid, AddDeviceRequest(fullName, udid, os))
        }
    }

    override suspend fun updatePushToken(
        udid: String,
        token: String,
        tv: Boolean
    ): ResultWrapper<SimpleResponse> {
        // The os value is chosen exactly as in addDevice, so both calls report the same platform
        // string for the same tv flag.
        val os = if (tv) {
            "androidTv"
        } else
            "android"
        return safeApiCall(Dispatchers.IO) {
            // As in addDevice, udid appears both as a separate argument and in the body, along
            // with the push token.
            apiService.updatePushToken(udid, UpdatePushTokenRequest(udid, os, token))
        }
    }

    override suspend fun checkDevice(
        token: String?,
        udid: String?
    ): ResultWrapper<AddDeviceResponse> {
        return safeApiCall(Dispatchers.IO) {
            apiService.checkDevice(token, udid)
        }
    }

    override suspend fun getDevices(
        token: String?,
        udid: String?
    ): ResultWrapper<List<OttDevice>> {
        return safeApiCall(Dispatchers.IO) {
            apiService.getDevices(token, udid)
        }
    }

    override suspend fun logoutDevice(
        token: String?,
        udid: String?
    ): ResultWrapper<SimpleResponse> {
        return safeApiCall(Dispatchers.IO) {
            apiService.logoutDevice(token, udid)
        }
    }

    override suspend fun deleteDevice(
        token: String?,
        udid: String?,
        id: String?
    ): ResultWrapper<SimpleResponse> {
        return safeApiCall(Dispatchers.IO) {
            apiService.deleteDevice(token, udid, id)
        }
    }

    override suspend fun renameDevice(
        token: String?,
        udid: String?,
        id: String?,
        newName: String?
    ): ResultWrapper<OttDevice> {
        return safeApiCall(Dispatchers.IO) {
            // The device to rename is picked by id, and only the new name goes in the body.
            apiService.renameDevice(token, udid, id, RenameDeviceRequest(newName))
        }
    }

    override suspend fun emailAvailability(
        token: String?,
        email: String?
    ): ResultWrapper<AvailabilityResponse> {
        return safeApiCall(Dispatchers.IO) {
            apiService.emailAvailability(token, EmailAvailabilityRequest(email))
        }
    }

    override suspend fun phoneAvailability(
        token: String?,
        phone: String?
    ): ResultWrapper<AvailabilityResponse> {
        return safeApiCall(Dispatchers.IO) {
            apiService.phoneAvailability(token, PhoneAvailabilityRequest(phone))
        }
    }

    override suspend fun attachCode(
        code: String?,
        sessionId: String?,
        toToken: String?
    ): ResultWrapper<VerifyCodeResponse> {
        return safeApiCall(Dispatchers.IO) {
            // The target token is the first argument, while the code and session id that are being
            // attached go in the body.
            apiService.attachCode(toToken, AttachCodeRequest(code, sessionId))
        }
    }

    override suspend fun updateRef(
        token: String?,
        refId: String?
    ): ResultWrapper<SimpleResponse> {
        return safeApiCall(Dispatchers.IO) {
            apiService.updateRef(token, refId)
        }
    }

    override suspend fun checkRating(token: String?): ResultWrapper<List<RatingItem>> {
        return safeApiCall(Dispatchers.IO) {
            apiService.getRating(token)
        }
    }

    override suspend fun addRating(
        token: String?,
        udid: String?,
        rating: Int,
        comment: String?
    ): ResultWrapper<RatingItem> {
        return safeApiCall(Dispatchers.IO) {
            // The platform field is always "android", with no TV variant as in addDevice.
            apiService.addRating(token, udid, AddRatingRequest(comment, rating, "android"))
        }
    }

    override suspend fun deleteAccount(
        token: String?,
        udid: String?
    ): ResultWrapper<SimpleResponse> {
        return safeApiCall(Dispatchers.IO) {
            apiService.deleteAccount(token, udid)
        }
    }


    override suspend fun getChannelsCount(): ResultWrapper<ChannelsCountResponse> {
        return safeApiCall(Dispatchers.IO) {
            // This is a gateway call that takes no arguments, so no token or device id is sent
            // with it.
            gwService.getChannelsCount()
        }
    }

    override suspend fun setTimezone(
        token: String?,
        timezone: Int
    ): ResultWrapper<SimpleResponse> {
        return safeApiCall(Dispatchers.IO) {
            // The timezone integer is sent as given, and this method does no range checking.
            apiService.setTimezone(token, SetTimezoneRequest(timezone))
        }
    }

    override suspend fun getServices(token: String?): ResultWrapper<ServicesResponse> {
        return safeApiCall(Dispatchers.IO) {
            apiService.getServices(token)
        }
    }

    override suspend fun megogoAccess(
        token: String?,
        udid: String?
    ): ResultWrapper<MegogoAccessResponse> {
        return safeApiCall(Dispatchers.IO) {
            // This is the only call that adds the "Bearer " prefix itself. A null token therefore
            // becomes the literal text "Bearer null". The client type is always "SMARTTV".
            gwService.megogoAccess("Bearer $token", "SMARTTV", udid)
        }
    }

    override suspend fun dynamicScreen(
        token: String?,
        id: String?
    ): ResultWrapper<DynamicScreenResponse> {
        return safeApiCall(Dispatchers.IO) {
            apiService.dynamicScreen(token, id)
        }
    }


    /**
     * The method turns an HTTP error's body into JSON. It returns null when there is no response,
     * no error body, or text that JSONObject cannot parse. The body is read with string(), and an
     * OkHttp response body can be read only once, so the error body is consumed here. Any
     * exception thrown while reading or parsing is caught and mapped to null.
     */
    fun convertErrorBody(throwable: HttpException): JSONObject? {
        return try {
            // The inner return exits the whole function with null before JSONObject is constructed
            // whenever the body text is unavailable.
            JSONObject(throwable.response()?.errorBody()?.string() ?: return null)
        } catch (exception: Exception) {
            null
        }
    }


    override suspend fun updateFullHD(token: String, value: Boolean): ResultWrapper<SimpleResponse> {
        return safeApiCall(Dispatchers.IO) {
            // The boolean is wrapped in PutFullHDRequest without inversion, unlike changePromo.
            apiService.updateFullHD(token, PutFullHDRequest(value))
        }
    }

    override suspend fun updateFps(token: String, value: Boolean): ResultWrapper<SimpleResponse> {
        return safeApiCall(Dispatchers.IO) {
            // The boolean is wrapped in PutFpsRequest unchanged, and the raw token is passed
            // without a Bearer prefix.
            apiService.updateFps(token, PutFpsRequest(value))
        }
    }
}
