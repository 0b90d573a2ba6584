/*
 * Declares the Retrofit service for the backend's HTTP endpoints, where each suspend method maps
 * to one request and Retrofit generates the implementation. @Body objects and response bodies pass
 * through whatever converter the Retrofit instance is built with. No state is kept here: callers
 * pass credentials on each call, with the access token in Authorization, the device id in
 * X-Unique-Device-Identifier, and a separate refresh token only for refreshToken. The methods
 * return bodies rather than Response wrappers, so a non-2xx status reaches the calling coroutine
 * as a thrown HttpException.
 */
package cc.syririx.huawei.repository

import cc.syririx.huawei.managers.channels.ChannelsCountResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface Api {

    @GET("/v3/languages")
    suspend fun languages(
        @Header("X-Unique-Device-Identifier") udid: String?
    ): List<OttError>

    @GET("/v3/config")
    suspend fun config(
        @Header("X-Unique-Device-Identifier") udid: String?
    ): ConfigResponse

    @POST("/v3/config/device")
    suspend fun configDevice(
        @Header("X-Unique-Device-Identifier") udid: String?,
        @Body request: ConfigDeviceRequest
    ): ConfigDeviceResponse

    /**
     * Both availability checks take a nullable token, so with null they go out without
     * Authorization.
     */
    @POST("/v3/user/availability/email")
    suspend fun emailAvailability(
        @Header("Authorization") token: String?,
        @Body body: EmailAvailabilityRequest
    ): AvailabilityResponse

    @POST("/v3/user/availability/phone")
    suspend fun phoneAvailability(
        @Header("Authorization") token: String?,
        @Body body: PhoneAvailabilityRequest
    ): AvailabilityResponse

    @POST("/v3/verification/mail")
    suspend fun verifyEmail(@Body request: VerifyEmailRequest): VerifyResponse

    @POST("/v3/verification/sms")
    suspend fun verifyPhone(@Body request: VerifyPhoneRequest): VerifyResponse

    /**
     * sessionId fills {sid}, and being nullable in Kotlin does not make it optional, because
     * Retrofit rejects a null path value.
     */
    @PUT("/v3/verification/session/{sid}")
    suspend fun verifyCode(
        @Path("sid") sessionId: String?,
        @Body request: VerifyCodeRequest
    ): VerifyCodeResponse

    @GET("/v3/verification/geoip")
    suspend fun verifyGeo(): GeoResponse

    /**
     * identifyPhone and identifyEmail share one endpoint and differ only in the body type they
     * serialize.
     */
    @POST("/v3/verification/identification")
    suspend fun identifyPhone(
        @Header("X-Unique-Device-Identifier") udid: String?,
        @Body request: IdentifyPhoneRequest
    ): IdentifyResponse

    @POST("/v3/verification/identification")
    suspend fun identifyEmail(
        @Header("X-Unique-Device-Identifier") udid: String?,
        @Body request: IdentifyEmailRequest
    ): IdentifyResponse

    /**
     * Each social sign-in has an authorization and a registration path that take the same request
     * type and return the same response type.
     */
    @POST("/v3/Fbsignin/authorization")
    suspend fun facebookLogin(@Body request: FacebookLoginRequest): LoginSocialResponse

    @POST("/v3/Fbsignin/registration")
    suspend fun facebookRegister(@Body request: FacebookLoginRequest): LoginSocialResponse

    @POST("/v3/GoogleIdentity/authorization")
    suspend fun googleLogin(@Body request: GoogleLoginRequest): LoginSocialResponse

    @POST("/v3/GoogleIdentity/registration")
    suspend fun googleRegister(@Body request: GoogleLoginRequest): LoginSocialResponse

    @DELETE("/v3/account")
    suspend fun deleteAccount(
        @Header("Authorization") token: String?,
        @Header("X-Unique-Device-Identifier") udid: String?
    ): SimpleResponse

    @PUT("/v3/verification/resend/{sid}")
    suspend fun resendCode(
        @Path("sid") sessionId: String?,
        @Body request: ResendCodeRequest
    ): VerifyResponse

    @GET("/v3/devices/list")
    suspend fun getDevices(
        @Header("Authorization") token: String?,
        @Header("X-Unique-Device-Identifier") udid: String?
    ): List<OttDevice>

    @GET("v3/info/dynamic-screen/{screenId}")
    suspend fun dynamicScreen(
        @Header("Authorization") token: String?,
        @Path("screenId") refId: String?
    ): DynamicScreenResponse

    @PATCH("/v3/user/")
    suspend fun attachCode(
        @Header("Authorization") token: String?,
        @Body body: AttachCodeRequest
    ): VerifyCodeResponse

    @GET("/v3/user/data")
    suspend fun userInfo(@Header("Authorization") token: String?): UserInfoResponse

    @GET("/v3/tokens/downgrade")
    suspend fun downgrade(@Header("Authorization") token: String?): DowngradeResponse

    @GET("/v3/tokens/upgrade")
    suspend fun upgrade(@Header("Authorization") token: String?): UpgradeResponse

    /**
     * The refresh token goes in its own header instead of Authorization, and because it is
     * non-null that header is always sent.
     */
    @GET("/v3/tokens")
    suspend fun refreshToken(@Header("X-Authentication-Refresh-Token") refreshToken: String): RefreshResponse

    /**
     * Both purchase checks return SessionResponse and differ only in path and request body type.
     */
    @POST("/v3/googlesubscriptions/check")
    suspend fun submit(
        @Header("Authorization") token: String?,
        @Body request: PurchaseRequest
    ): SessionResponse

    @POST("/v3/amazonSubscriptions/verifyReceipt")
    suspend fun submitAmazon(
        @Header("Authorization") token: String?,
        @Body request: PurchaseAmazonRequest
    ): SessionResponse

    @GET("/v4/services")
    suspend fun getServices(@Header("Authorization") token: String?): ServicesResponse

    /**
     * The path targets v2 unlike most calls.
     */
    @PUT("/v2/cart/update")
    suspend fun updateCart(
        @Header("Authorization") token: String?,
        @Body request: UpdateCartRequest
    ): SimpleResponse

    /**
     * getCode sends no headers or body, while getToken and setToken address an existing value
     * through the {code} segment, so a caller needs a code before using them.
     */
    @POST("/codes/v1/code")
    suspend fun getCode(): GetCodeResponse

    @GET("/codes/v1/code/{code}/getToken")
    suspend fun getToken(@Path("code") code: String): GetTokenResponse

    @PATCH("/codes/v1/code/{code}/setToken")
    suspend fun setToken(
        @Path("code") code: String,
        @Body body: SetTokenRequest
    ): SetTokenResponse

    /**
     * Token and udid are non-null here, so both headers always go out.
     */
    @POST("/v3/packets/activate-trial")
    suspend fun activatePacket(
        @Header("Authorization") token: String,
        @Header("X-Unique-Device-Identifier") udid: String,
        @Body request: ActivatePacketRequest
    ): SimpleResponse

    /**
     * checkDevice and logoutDevice share /v3/devices/udid and differ only in PUT versus DELETE;
     * the device is named by the udid header, not by the path.
     */
    @PUT("/v3/devices/udid")
    suspend fun checkDevice(
        @Header("Authorization") token: String?,
        @Header("X-Unique-Device-Identifier") udid: String?
    ): AddDeviceResponse

    @POST("/v3/devices")
    suspend fun addDevice(
        @Header("Authorization") token: String,
        @Header("X-Unique-Device-Identifier") udid: String,
        @Body data: AddDeviceRequest
    ): AddDeviceResponse

    @DELETE("/v3/devices/udid")
    suspend fun logoutDevice(
        @Header("Authorization") token: String?,
        @Header("X-Unique-Device-Identifier") udid: String?
    ): SimpleResponse

    @GET("/playlist/v1/channellist/count")
    suspend fun getChannelsCount(): ChannelsCountResponse

    /**
     * Only the device identifier header is sent, with no Authorization.
     */
    @POST("/v3/push/token")
    suspend fun updatePushToken(
        @Header("X-Unique-Device-Identifier") udid: String,
        @Body data: UpdatePushTokenRequest
    ): SimpleResponse

    /**
     * Takes the access token in Authorization and returns the same RefreshResponse type as
     * refreshToken.
     */
    @POST("/v3/verification/token")
    suspend fun verifyToken(@Header("Authorization") accessToken: String): RefreshResponse

    /**
     * This call authenticates with X-Developer-Key rather than a user token.
     */
    @DELETE("/v3/verification/session/{sid}")
    suspend fun deleteSession(
        @Path("sid") sessionId: String?,
        @Header("X-Developer-Key") key: String?
    ): SimpleResponse

    @POST("/v3/user/setRefId/{refId}")
    suspend fun updateRef(
        @Header("Authorization") token: String?,
        @Path("refId") refId: String?
    ): SimpleResponse

    /**
     * flavor fills the path segment, and each map entry becomes one query parameter: mapOf("a" to
     * "1") appends ?a=1, and an empty map appends nothing.
     */
    @GET("/v3/packets/{flavor}")
    suspend fun packets(
        @Path("flavor") flavor: String?,
        @Header("Authorization") token: String?,
        @Header("X-Unique-Device-Identifier") udid: String?,
        @QueryMap params: Map<String, String>
    ): List<Packet>

    @GET("/v3/subscriptions/list")
    suspend fun subscriptions(@Header("Authorization") token: String): SessionResponse

    /**
     * changePromo and changeCountry both PUT to /v3/user/profil and differ only in body type.
     */
    @PUT("/v3/user/profil")
    suspend fun changePromo(
        @Header("Authorization") token: String,
        @Body body: ChangePromoRequest
    ): SimpleResponse

    /**
     * The final path segment is fixed at 1, so every rating posts to the same URL.
     */
    @POST("/v3/rating/1")
    suspend fun addRating(
        @Header("Authorization") token: String?,
        @Header("X-Unique-Device-Identifier") udid: String?,
        @Body data: AddRatingRequest
    ): RatingItem

    @GET("/v3/rating")
    suspend fun getRating(@Header("Authorization") token: String?): List<RatingItem>

    @PUT("/v3/user/profil")
    suspend fun changeCountry(
        @Header("Authorization") token: String,
        @Body body: ChangeCountryRequest
    ): SimpleResponse

    @PATCH("/v3/user/timezone")
    suspend fun setTimezone(
        @Header("Authorization") token: String?,
        @Body body: SetTimezoneRequest
    ): SimpleResponse

    /**
     * deleteDevice and renameDevice select a device by {id} while still sending the caller's udid
     * header.
     */
    @DELETE("/v3/devices/{id}")
    suspend fun deleteDevice(
        @Header("Authorization") token: String?,
        @Header("X-Unique-Device-Identifier") udid: String?,
        @Path("id") id: String?
    ): SimpleResponse

    @PUT("/v3/devices/{id}")
    suspend fun renameDevice(
        @Header("Authorization") token: String?,
        @Header("X-Unique-Device-Identifier") udid: String?,
        @Path("id") id: String?,
        @Body body: RenameDeviceRequest
    ): OttDevice

    /**
     * This path also lacks a leading slash, and X-DEVICE-ID is dropped when null while the other
     * two headers are always sent.
     */
    @GET("megogo/v1/access")
    suspend fun megogoAccess(
        @Header("Authorization") token: String,
        @Header("X-DEVICE-TYPE") type: String,
        @Header("X-DEVICE-ID") deviceId: String?
    ): MegogoAccessResponse

    /**
     * updateFullHD and updateFps have the same shape and differ only in settings path and body
     * type.
     */
    @PUT("/v3/user/settings/fullhd")
    suspend fun updateFullHD(
        @Header("Authorization") token: String,
        @Body body: PutFullHDRequest
    ): SimpleResponse

    @PUT("/v3/user/settings/fps")
    suspend fun updateFps(
        @Header("Authorization") token: String,
        @Body body: PutFpsRequest
    ): SimpleResponse
}
