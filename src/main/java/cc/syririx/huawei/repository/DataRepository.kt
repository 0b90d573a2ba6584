/*
 * Declares the suspending operations the app's data layer offers, from device config and sign-in
 * through devices, ratings, purchases and account settings. Every call must run inside a coroutine
 * and hands its payload back wrapped in ResultWrapper, so callers unwrap one type throughout.
 * Several calls share result types, so one handler can serve, for example, verifyEmail,
 * verifyPhone and resendCode, which all yield VerifyResponse.
 */
package cc.syririx.huawei.repository

import cc.syririx.huawei.managers.channels.ChannelsCountResponse

interface DataRepository {
    suspend fun config(udid: String?): ResultWrapper<ConfigResponse>

    /**
     * Only nativeTvMode and orientationChangeSupported are non-null here; every String argument
     * may be null, so implementations must cope with absent device details.
     */
    suspend fun configDevice(
        udid: String?,
        type: String?,
        currentType: String?,
        interaction: String?,
        nativeTvMode: Boolean,
        orientationChangeSupported: Boolean,
        model: String?,
        vendor: String?
    ): ResultWrapper<ConfigDeviceResponse>

    suspend fun getServices(token: String?): ResultWrapper<ServicesResponse>

    /**
     * edit and resend are nullable Ints, not Booleans; resendCode below returns the same
     * VerifyResponse type, keyed by a session id instead of an email.
     */
    suspend fun verifyEmail(
        email: String?,
        device: String?,
        edit: Int?,
        resend: Int?
    ): ResultWrapper<VerifyResponse>

    suspend fun emailAvailability(token: String?, email: String?): ResultWrapper<AvailabilityResponse>
    suspend fun verifyPhone(
        phone: String?,
        device: String?,
        edit: Int?,
        resend: Int?
    ): ResultWrapper<VerifyResponse>

    suspend fun phoneAvailability(token: String?, phone: String?): ResultWrapper<AvailabilityResponse>

    /**
     * verifyCode and attachCode both take a code value plus a session id and return
     * VerifyCodeResponse; attachCode adds toToken in place of refId.
     */
    suspend fun verifyCode(
        value: String?,
        sessionId: String?,
        refId: String?
    ): ResultWrapper<VerifyCodeResponse>

    /**
     * params is non-null, so pass an empty map rather than null when there are no extra entries
     * beyond flavor, token and udid.
     */
    suspend fun packets(
        flavor: String?,
        token: String?,
        udid: String?,
        params: Map<String, String>
    ): ResultWrapper<List<Packet>>

    suspend fun getDevices(token: String?, udid: String?): ResultWrapper<List<OttDevice>>
    suspend fun updateRef(token: String?, refId: String?): ResultWrapper<SimpleResponse>

    /**
     * Unlike most methods here, udid and token are non-null, so callers must have both in hand
     * before calling.
     */
    suspend fun updatePushToken(
        udid: String,
        token: String,
        tv: Boolean
    ): ResultWrapper<SimpleResponse>

    suspend fun loginGoogle(token: String?): ResultWrapper<LoginSocialResponse>

    /**
     * The wrapped value itself is nullable, as with checkRating, getChannelsCount and the other
     * results typed with ?, so callers must null-check after unwrapping.
     */
    suspend fun userInfo(token: String?): ResultWrapper<UserInfoResponse?>
    suspend fun languages(udid: String?): ResultWrapper<List<OttError?>>
    suspend fun loginFacebook(
        token: String?,
        refId: String?
    ): ResultWrapper<LoginSocialResponse>

    suspend fun registerGoogle(token: String?): ResultWrapper<LoginSocialResponse>
    suspend fun registerFacebook(
        token: String?,
        refId: String?
    ): ResultWrapper<LoginSocialResponse>

    suspend fun updateCart(oldAccessToken: String?, duration: String?): ResultWrapper<SimpleResponse>
    suspend fun addDevice(
        token: String,
        name: String,
        udid: String,
        tv: Boolean
    ): ResultWrapper<AddDeviceResponse>

    suspend fun changePromo(token: String, newValue: Boolean): ResultWrapper<SimpleResponse>
    suspend fun logoutDevice(token: String?, udid: String?): ResultWrapper<SimpleResponse>

    suspend fun attachCode(
        code: String?,
        sessionId: String?,
        toToken: String?
    ): ResultWrapper<VerifyCodeResponse>

    /**
     * Takes no arguments; its GetCodeResponse carries a status string plus a nullable GetCodeError
     * and a nullable GetCodeResult.
     */
    suspend fun getCode(): ResultWrapper<GetCodeResponse>
    suspend fun setToken(
        token: String,
        code: String
    ): ResultWrapper<SetTokenResponse>

    suspend fun changeCountry(token: String, newCountry: String): ResultWrapper<SimpleResponse>
    suspend fun subscriptions(token: String): ResultWrapper<SessionResponse>
    suspend fun checkDevice(token: String?, udid: String?): ResultWrapper<AddDeviceResponse>
    suspend fun identifyPhone(phone: String?, device: String?): ResultWrapper<IdentifyResponse>
    suspend fun identifyEmail(email: String?, device: String?): ResultWrapper<IdentifyResponse>

    suspend fun checkRating(token: String?): ResultWrapper<List<RatingItem>?>
    suspend fun addRating(
        token: String?,
        udid: String?,
        rating: Int,
        comment: String?
    ): ResultWrapper<RatingItem>

    suspend fun deleteDevice(
        token: String?,
        udid: String?,
        id: String?
    ): ResultWrapper<SimpleResponse>

    suspend fun renameDevice(token: String?, udid: String?, id: String?, newName: String?): ResultWrapper<OttDevice>
    /**
     * The only result type imported from the channels manager package rather than declared in this
     * one.
     */
    suspend fun getChannelsCount(): ResultWrapper<ChannelsCountResponse?>
    suspend fun setTimezone(token: String?, timezone: Int): ResultWrapper<SimpleResponse>
    suspend fun megogoAccess(
        token: String?,
        udid: String?
    ): ResultWrapper<MegogoAccessResponse?>

    suspend fun resendCode(
        sessionId: String?,
        device: String?
    ): ResultWrapper<VerifyResponse>

    suspend fun verifyGeo(): ResultWrapper<GeoResponse?>
    suspend fun getToken(code: String): ResultWrapper<GetTokenResponse?>
    /**
     * verifyToken and refreshToken share RefreshResponse, but only refreshToken's wrapped value
     * may be null.
     */
    suspend fun verifyToken(accessToken: String): ResultWrapper<RefreshResponse>
    suspend fun refreshToken(refreshToken: String): ResultWrapper<RefreshResponse?>
    /**
     * submitAmazon and submit both return a nullable SessionResponse, the type subscriptions
     * returns non-null; in each, only the leading user token may be null.
     */
    suspend fun submitAmazon(
        token: String?,
        userId: String,
        receiptId: String,
        subId: String,
        packageName: String
    ): ResultWrapper<SessionResponse?>
    suspend fun submit(
        userToken: String?,
        token: String,
        signature: String,
        subId: String,
        packageName: String
    ): ResultWrapper<SessionResponse?>

    suspend fun deleteAccount(token: String?, udid: String?): ResultWrapper<SimpleResponse>
    suspend fun dynamicScreen(token: String?, id: String?): ResultWrapper<DynamicScreenResponse?>
    /**
     * upgrade takes the old token and downgrade the new one; DowngradeResponse carries a single
     * nullable token.
     */
    suspend fun upgrade(oldToken: String?): ResultWrapper<UpgradeResponse?>

    suspend fun downgrade(newToken: String?): ResultWrapper<DowngradeResponse?>

    suspend fun deleteSession(sessionId: String?, key: String?): ResultWrapper<SimpleResponse>

    suspend fun activatePackets(token: String, udid: String, planId: String): ResultWrapper<SimpleResponse>

    /**
     * updateFullHD and updateFps each take a non-null token and a plain Boolean flag.
     */
    suspend fun updateFullHD(token: String, value: Boolean): ResultWrapper<SimpleResponse>
    suspend fun updateFps(token: String, value: Boolean): ResultWrapper<SimpleResponse>
}
