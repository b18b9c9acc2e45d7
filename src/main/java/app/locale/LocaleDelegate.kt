/*
 * Declares locale handling for activities: wrapping base and application contexts, switching
 * locale, recreating after a change, setting layout direction and wrapping the AppCompat delegate.
 */
package app.locale

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import java.util.Locale

/**
 * Locale manager interface
 */
interface LocaleDelegate {
    fun wrapBaseContext(newBase: Context): Context

    fun wrapApplicationContext(applicationContext: Context): Context

    fun applyLocale(activity: Activity, newLocale: Locale)
    fun recreateIfLocaleChanged(activity: Activity)
    fun refreshSystemLocale()
    fun applyLayoutDirection(activity: Activity)

    fun wrapAppCompatDelegate(delegate: AppCompatDelegate): AppCompatDelegate
}
