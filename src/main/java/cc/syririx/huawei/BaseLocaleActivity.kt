/*
 * Puts the JVM default locale's language and country first in this activity's base context, in the
 * configurations it receives on change, and in the configuration contexts it creates. It does this
 * by passing each one through LocaleUtil.constrainConfigurationLocale. Each override reads
 * Locale.getDefault() fresh on every call. When that locale's language tag is blank, the argument
 * goes to the superclass untouched.
 */
package cc.syririx.huawei

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatActivity
import java.util.Locale

open class BaseLocaleActivity : AppCompatActivity() {
    override fun attachBaseContext(newBase: Context) {
        val systemLanguage = Locale.getDefault().toLanguageTag()
        if (systemLanguage.isBlank()) {
            super.attachBaseContext(newBase)
        } else {
            // A locale such as "en-US" gives language "en" and country "US"; a bare "de" has no
            // country part, so the language "de" is reused as the country.
            val constrainedLanguage = Locale.getDefault().language
            val constrainedCountry = Locale.getDefault().country.ifEmpty { constrainedLanguage }
            super.attachBaseContext(LocaleUtil.constrainConfigurationLocale(newBase, constrainedCountry, constrainedLanguage))
        }
    }

    /**
     * The superclass receives the constrained configuration instead of newConfig, so the handling
     * it does sees the default locale first.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        val systemLanguage = Locale.getDefault().toLanguageTag()
        if (systemLanguage.isBlank()) {
            super.onConfigurationChanged(newConfig)
        } else {
            val constrainedLanguage = Locale.getDefault().language
            val constrainedCountry = Locale.getDefault().country.ifEmpty { constrainedLanguage }
            super.onConfigurationChanged(LocaleUtil.constrainConfigurationLocale(newConfig, constrainedCountry, constrainedLanguage))
        }
    }

    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        val systemLanguage = Locale.getDefault().toLanguageTag()
        return if (systemLanguage.isBlank()) {
            super.createConfigurationContext(overrideConfiguration)
        } else {
            val constrainedLanguage = Locale.getDefault().language
            val constrainedCountry = Locale.getDefault().country.ifEmpty { constrainedLanguage }
            // From API 25 on, LocaleUtil copies the caller's override configuration before
            // changing it; below that, the caller's object is modified in place.
            super.createConfigurationContext(LocaleUtil.constrainConfigurationLocale(overrideConfiguration, constrainedCountry, constrainedLanguage))
        }
    }
}
