/*
 * Implements LocaleDelegate with LocaleHelper. Base contexts get the persisted locale, while
 * application contexts pass through unchanged. currentLocale holds the locale this delegate last
 * recorded: applyLocale saves a new one and recreates the activity, and recreateIfLocaleChanged
 * recreates the activity once the default locale no longer matches it.
 */
package app.locale

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.LocaleHelperAppCompatDelegate
import java.util.Locale

class DefaultLocaleDelegate : LocaleDelegate {

    private var currentLocale = Locale.getDefault()

    override fun wrapBaseContext(newBase: Context): Context =
        LocaleHelper.applyPersistedLocale(newBase)

    override fun wrapApplicationContext(applicationContext: Context): Context = applicationContext

    override fun applyLocale(activity: Activity, newLocale: Locale) {
        LocaleHelper.setAppLocale(activity, newLocale)
        currentLocale = newLocale
        activity.recreate()
    }

    override fun recreateIfLocaleChanged(activity: Activity) {
        if (currentLocale != Locale.getDefault()) {
            activity.recreate()
        }
    }

    override fun refreshSystemLocale() {
        currentLocale = Locale.getDefault()
    }

    override fun applyLayoutDirection(activity: Activity) {
        // Direction follows the default locale's language. For example, after applyLocale sets
        // "ar", the default becomes Arabic and the decor view turns RTL.
        val layoutDirection = if (LocaleHelper.isRtl(Locale.getDefault())) {
            View.LAYOUT_DIRECTION_RTL
        } else {
            View.LAYOUT_DIRECTION_LTR
        }
        activity.window.decorView.layoutDirection = layoutDirection
    }

    private var cachedDelegate: AppCompatDelegate? = null

    /**
     * The first delegate passed in is wrapped and cached, and later calls return that same wrapper
     * whatever argument they receive.
     */
    override fun wrapAppCompatDelegate(delegate: AppCompatDelegate): AppCompatDelegate =
        cachedDelegate ?: LocaleHelperAppCompatDelegate(delegate).also { cachedDelegate = it }
}
