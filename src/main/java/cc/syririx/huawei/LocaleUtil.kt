/*
 * Produces a configuration, or a context built from one, whose primary locale has the given
 * language and country. The Context overload reads the context's resource configuration and runs
 * it through the Configuration overload. On API 25 and later it wraps the result with
 * createConfigurationContext; below that it returns the same context. The Configuration overload
 * works on a copy from API 25 and on the caller's object below it. From API 24 it reorders the
 * LocaleList; earlier it sets the single legacy locale.
 */
package cc.syririx.huawei

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import java.util.Locale

class LocaleUtil {
    companion object {
        fun constrainConfigurationLocale(
            context: Context, constrainedCountry: String, constrainedLanguage: String
        ): Context {
            val currentConfiguration: Configuration = context.resources.configuration
            val constrainedConfiguration = constrainConfigurationLocale(currentConfiguration, constrainedCountry, constrainedLanguage)
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                context.createConfigurationContext(constrainedConfiguration)
            } else context
        }

        fun constrainConfigurationLocale(
            currentConfiguration: Configuration, constrainedCountry: String, constrainedLanguage: String
        ): Configuration {
            val configuration: Configuration = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) Configuration(
                currentConfiguration
            ) else currentConfiguration
            val constrainedLocale = Locale(constrainedLanguage, constrainedCountry)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val localeList: LocaleList = configuration.locales
                // An empty list becomes a list holding only the constrained locale. A list whose
                // first language already matches is left unchanged, country included, so [de-AT]
                // stays as it is for de-DE.
                if (localeList.isEmpty) {
                    configuration.locales = LocaleList(constrainedLocale)
                } else if (!localeList[0].language.contentEquals(constrainedLocale.language)) {
                    // Put the constrained locale first, followed by the existing locales
                    var removed = 0
                    var newLocales = arrayOfNulls<Locale>(localeList.size() + 1)
                    newLocales[0] = constrainedLocale
                    // Each old locale moves one slot later; a locale sharing the constrained
                    // language is dropped and the array shrinks by one. For example, [fr-FR,
                    // de-AT, en-US] with de-DE gives [de-DE, fr-FR, en-US].
                    for (i in 0 until localeList.size()) {
                        if (newLocales[0]!!.language.contentEquals(localeList[i].language)) {
                            val remappedLocales = arrayOfNulls<Locale>(newLocales.size - 1)
                            var k = 0
                            while (k <= i) {
                                if (remappedLocales.size > k) remappedLocales[k] = newLocales[k]
                                k++
                            }
                            ++removed
                            newLocales = remappedLocales
                        } else {
                            newLocales[i + 1 - removed] = localeList[i]
                        }
                    }
                    configuration.locales = LocaleList(*newLocales)
                }
            } else if (!(configuration.locale != null && constrainedLocale.language.contentEquals(
                    configuration.locale.language
                ))
            ) {
                // Below API 24 the single locale is replaced only when it is null or its language
                // differs.
                configuration.setLocale(constrainedLocale)
            }
            return configuration
        }
    }
}
