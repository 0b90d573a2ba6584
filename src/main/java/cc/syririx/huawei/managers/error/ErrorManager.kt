/*
 * Holds localized error messages loaded by process and turns an error code into text for a locale.
 * Lookup tries the exact locale, then any loaded locale with the same first two characters, then
 * Russian, then a generated placeholder. The JSON overloads pull the code out of a response object
 * and pass it to that lookup.
 */
package cc.syririx.huawei.managers.error

import cc.syririx.huawei.SharedPrefs
import cc.syririx.huawei.repository.OttError
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.HashMap
import java.util.Locale

class ErrorManager : KoinComponent {
    companion object {
        val instance = ErrorManager()
    }

    private val prefs: SharedPrefs by inject()
    private var errors: HashMap<String, HashMap<String, OttError>> = hashMapOf()

    fun process(data: List<OttError>?) {
        // Null input does nothing; a later entry with the same lang and id replaces the earlier
        // one, and a null id is stored under an empty key.
        data?.forEach { e ->
            if (!errors.containsKey(e.lang)) errors[e.lang] = hashMapOf()
            errors[e.lang]?.set(e.errorId ?: "", e)
        }
    }

    fun errorMessage(code: String, locale: String): String {
        val defaultMessage = "Unknown error $code for $locale"
        // Unknown locales fall back to Russian messages
        val loc = if (errors.containsKey(locale)) locale else "ru-RU"
        errors[locale]?.get(code)?.message?.let { return it }
        if (loc.length > 2) {
            // Try any locale with the same language prefix
            val languagePrefix = locale.substring(0, 2)
            // Which key wins depends on HashMap order; for example, asking for en-GB with only
            // en-US loaded finds en-US under the prefix en.
            val first = errors.keys.firstOrNull { s -> s.startsWith(languagePrefix) }
            first?.let { errors[it] }?.get(code)?.message?.let { return it }
        }
        // Then the Russian message, when the requested locale is missing.
        errors[loc]?.get(code)?.message?.let { return it }
        return defaultMessage
    }

    fun errorMessage(errorObject: JSONObject?, locale: String): String {
        val codeValue = errorObject?.opt("code")
        if (codeValue is String) return errorMessage(codeValue, locale)
        if (codeValue is Int) return errorMessage("$codeValue", locale)

        val error = errorObject?.optJSONObject("error")
        if (error != null) return errorMessage(error, locale)

        // A plain error string is returned as is, without localization.
        val errorText = errorObject?.opt("error")
        if (errorText is String) return errorText

        return "Unknown error $errorObject for $locale"
    }

    fun errorMessage(errorObject: JSONObject?): String {
        val locale = Locale.getDefault().toLanguageTag()
        return errorMessage(errorObject, locale)
    }
}
