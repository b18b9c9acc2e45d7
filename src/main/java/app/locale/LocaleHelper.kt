package app.locale

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import java.util.Locale

object LocaleHelper {
    @SuppressLint("ConstantLocale")
    private val defaultLocale: Locale = Locale.getDefault()

    /**
     * Set by the first applyPersistedLocale call so later calls keep the current default,
     * including one from setAppLocale.
     */
    private var localeApplied = false

    private fun getPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(LocaleHelper::class.java.name, Context.MODE_PRIVATE)
    }

    /**
     * Returns the locale previously selected by the user, or the current default locale if no selection has been made.
     */
    private fun loadSavedLocale(context: Context): Locale {
        val sp = getPreferences(context)
        val defaultLocale = Locale.getDefault()
        // With nothing saved, the device language and country are used, so a first launch yields
        // the device locale.
        var lang = sp.getString("Locale.Helper.Selected.Language", defaultLocale.language) ?: return defaultLocale
        val country = sp.getString("Locale.Helper.Selected.Country", defaultLocale.country) ?: return defaultLocale

        return Locale(lang, country)
    }

    private fun persistLocale(context: Context, locale: Locale?) {
        // A null locale is ignored and the saved values are kept.
        locale ?: return
        val sp = getPreferences(context)
        sp.edit()
            .putString("Locale.Helper.Selected.Language", locale.language)
            .putString("Locale.Helper.Selected.Country", locale.country)
            .apply()
    }

    private fun createLocalizedContext(context: Context, locale: Locale): Context =
        if (context.currentLocale() == locale && context is Application) context else {
            val configuration = context.resources.configuration
            configuration.updateLocale(locale)
            // The layout direction follows the locale, so right-to-left languages are mirrored.
            configuration.setLayoutDirection(locale)
            context.createConfigurationContext(configuration)
        }

    fun getLocale(context: Context): Locale = loadSavedLocale(context)

    /**
     * The decision uses only the language code; the country is ignored.
     */
    fun isRtl(locale: Locale) = setOf("ar", "dv", "fa", "ha", "he", "iw", "ji", "ps", "sd", "ug", "ur", "yi").contains(locale.language)

    /**
     * Applies the last selected locale to `context`. The saved locale is loaded into the
     * default locale only once; if no locale has ever been selected, the device default is kept.
     *
     * @param context context to attach the correct locale to
     *
     * @return a context with the current default locale
     */
    fun applyPersistedLocale(context: Context): Context {
        if (!localeApplied) {
            Locale.setDefault(loadSavedLocale(context))
            localeApplied = true
        }
        return createLocalizedContext(context, Locale.getDefault())
    }

    /**
     * Saves the supplied `Locale`, makes it the default and attaches it to the given context.
     *
     * @param context to attach the different locales to
     * @param locale new locale to set
     *
     * @return context with correct locale context attached.
     */
    fun setAppLocale(context: Context, locale: Locale): Context {
        // Saved first so that applyPersistedLocale restores it after a process restart.
        persistLocale(context, locale)
        Locale.setDefault(locale)
        return createLocalizedContext(context, locale)
    }
}
