/*
 * Reads and sets a configuration's locale, where primaryLocale is the first entry of the
 * configuration's locale list.
 */
package app.locale

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

fun Context.currentLocale(): Locale = resources.configuration.primaryLocale()

fun Configuration.primaryLocale(): Locale =
    locales[0]

fun Configuration.updateLocale(locale: Locale) {
    this.setLocale(locale)
}
