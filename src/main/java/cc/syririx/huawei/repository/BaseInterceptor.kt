/*
 * Adds headers to every request that passes through this OkHttp interceptor: an Accept-Language
 * from the default locale and, when a stored version exists, a User-Agent with the app version,
 * device details and the negated UTC offset in minutes.
 */
package cc.syririx.huawei.repository

import android.annotation.SuppressLint
import android.os.Build
import cc.syririx.huawei.SharedPrefs
import java.util.Calendar
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.Response
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BaseInterceptor : KoinComponent, Interceptor {

    private val prefs by inject<SharedPrefs>()

    @SuppressLint("NewApi")
    override fun intercept(chain: Interceptor.Chain): Response {
        val version = prefs.version

        val requestBuilder = chain.request().newBuilder()

        // Current UTC offset in minutes, including daylight saving time
        val cal = Calendar.getInstance()
        val zoneOffset = cal[Calendar.ZONE_OFFSET]
        val dstOffset = cal[Calendar.DST_OFFSET]
        // Both offsets are in milliseconds, so UTC+2 with one hour of DST gives 10_800_000 /
        // 60_000 = 180, which the User-Agent sends as -180.
        val offset = (zoneOffset + dstOffset) / 60_000

        // With a null or blank version, no User-Agent is set here.
        if (!version.isNullOrBlank()) {
            val userAgentString = "syririx/$version; Android ${Build.VERSION.RELEASE};" +
                    " ${Build.VERSION.INCREMENTAL}; ${Build.MANUFACTURER}; ${Build.MODEL}; ${0-offset}"
            requestBuilder.header("User-Agent", userAgentString)
        }

        // A tag such as en-US is sent as en-us.
        val locale = Locale.getDefault().toLanguageTag().lowercase(Locale.ROOT)
        requestBuilder.header("Accept-Language", locale)

        return chain.proceed(requestBuilder.build())
    }

}
