/*
 * Switches the app's language at runtime. It sets the JVM default locale, updates the resources'
 * configuration in place, and stores the tag in the preferences passed in.
 */
package app.net

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import java.util.Locale

object LocaleHelper {
    /** Applies [lang] to the app's resources and keeps it as "appLocale". */
    fun applyLocale(context: Context, lang: String, prefs: SharedPreferences) {
        // A tag such as "pt-BR" gives Portuguese (Brazil).
        val locale = Locale.forLanguageTag(lang)
        // The JVM default also changes what Locale.getDefault returns to code outside Android
        // resources.
        Locale.setDefault(locale)
        val resources = context.resources
        val configuration = resources.configuration
        configuration.setLocale(locale)
        // updateConfiguration changes this context's Resources in place, so strings loaded from it
        // afterwards use the new locale.
        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)
        // The original tag is stored, not the parsed Locale.
        prefs.edit { putString("appLocale", lang) }
    }
}
