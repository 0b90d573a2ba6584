/*
 * Wraps one private SharedPreferences file with typed getters and setters, keyed by the constants
 * in the companion object. Reads fall back to a default when a key is missing. Every setter writes
 * with apply(), which is asynchronous, while clear() uses commit(), which is synchronous.
 * deviceId() creates a random UUID on first use and stores it, so later calls get the same value.
 */
package cc.syririx.huawei

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import java.util.UUID

class SharedPrefs(context: Context) {
    private val preferences: SharedPreferences = context.getSharedPreferences("cc.syririx.android", 0)

    /**
     * commit() runs on the calling thread; a SecurityException is only logged, so the caller gets
     * no sign that the clear failed.
     */
    fun clear() {
        try {
            preferences.edit().clear().commit()
        } catch (e: SecurityException) {
            Log.e("SharedPrefs", "Error when clearing prefs", e)
        }
    }

    /**
     * Reads as false when never set.
     */
    var isAutoboot: Boolean
        get() = preferences.getBoolean(AUTOBOOT, false) != false
        set(`val`) {
            preferences.edit().putBoolean(AUTOBOOT, `val`).apply()
        }

    /**
     * Passing null to putString removes the key, so a null token reads back as null.
     */
    var accessToken: String?
        get() = preferences.getString(TOKEN, null)
        set(token) {
            preferences.edit().putString(TOKEN, token).apply()
        }

    var refreshToken: String?
        get() = preferences.getString(REFRESH_TOKEN, null)
        set(token) {
            preferences.edit().putString(REFRESH_TOKEN, token).apply()
        }

    var device: String?
        get() = preferences.getString(DEVICE, null)
        set(device) {
            preferences.edit().putString(DEVICE, device).apply()
        }

    /**
     * Defaults to true when never set, unlike isAutoboot.
     */
    var orientation: Boolean
        get() = preferences.getBoolean(ORIENTATION, true)
        set(supported) {
            preferences.edit().putBoolean(ORIENTATION, supported).apply()
        }

    fun userId(): String? {
        return preferences.getString(USER_ID, null)
    }

    fun setUserId(value: String?) {
        preferences.edit().putString(USER_ID, value).apply()
    }

    fun authSource(): String? {
        return preferences.getString(AUTH_SOURCE, null)
    }

    fun setAuthSource(value: String?) {
        preferences.edit().putString(AUTH_SOURCE, value).apply()
    }

    /**
     * Private, so callers reach the stored id only through deviceId(), which fills it in when it
     * is absent.
     */
    private fun udid(): String? {
        return preferences.getString(UDID, null)
    }

    private fun setUdid(value: String?) {
        preferences.edit().putString(UDID, value).apply()
    }

    /**
     * Returns 0 when the key has never been written.
     */
    fun ratingTime(): Long {
        return preferences.getLong(RATING_TIME, 0)
    }

    fun setRatingTime(value: Long) {
        preferences.edit().putLong(RATING_TIME, value).apply()
    }

    var forcedType: String?
        get() = preferences.getString(FORCED_TYPE, null)
        set(type) {
            preferences.edit().putString(FORCED_TYPE, type).apply()
        }

    /**
     * Read-only, because no setter in this class writes FORCED_LANGUAGE.
     */
    val forcedLanguage: String?
        get() = preferences.getString(FORCED_LANGUAGE, null)

    /**
     * A missing or empty stored id gets a fresh random UUID. The result is written back on every
     * call, so the same string is returned until clear() wipes the file.
     */
    fun deviceId(): String {
        val udid = if (udid().isNullOrEmpty()) UUID.randomUUID().toString() else udid()!!
        setUdid(udid)
        return udid
    }

    var appLink: String?
        get() = preferences.getString(APP_LINK, null)
        set(data) {
            preferences.edit().putString(APP_LINK, data).apply()
        }

    var refId: String?
        get() = preferences.getString(REF_ID, null)
        set(value) {
            preferences.edit().putString(REF_ID, value).apply()

        }

    var version: String?
        get() = preferences.getString(VERSION, null)
        set(value) {
            preferences.edit().putString(VERSION, value).apply()
        }

    /**
     * Key names inside the preferences file; renaming one leaves values saved under the old name
     * unreadable.
     */
    companion object {
        const val AUTOBOOT = "autoboot"
        const val TOKEN = "token"
        const val REFRESH_TOKEN = "refresh-token"
        const val DEVICE = "device"
        const val ORIENTATION = "orientation"
        const val USER_ID = "user-id"
        const val AUTH_SOURCE = "auth-source"
        const val UDID = "udid"
        const val RATING_TIME = "rating-time"
        const val FORCED_TYPE = "forced-type"
        const val FORCED_LANGUAGE = "forced-language"
        const val REF_ID = "ref-id"
        const val APP_LINK = "app-link"
        const val VERSION = "version"
    }

}
