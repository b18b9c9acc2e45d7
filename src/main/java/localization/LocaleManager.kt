package localization

import android.content.Context
import app.bindingadapters.StringResolver
import app.locale.LocaleHelper
import java.util.Locale

/** The app's chosen locale, kept by [LocaleHelper], applied to contexts. */
object LocaleManager {
    fun getLocale(context: Context): Locale = LocaleHelper.getLocale(context)

    fun setLocale(context: Context, locale: Locale): Context = LocaleHelper.setAppLocale(context, locale)

    fun wrap(context: Context): Context = LocaleHelper.applyPersistedLocale(context)

    fun attach(base: Context): Context = wrap(base)

    /** Re-applies the chosen locale, e.g. after the system configuration changed. */
    fun applyLocale(context: Context) {
        LocaleHelper.setAppLocale(context, getLocale(context))
    }

    fun getString(context: Context, key: String): String = StringResolver.getLocalizedString(context, key)
}
