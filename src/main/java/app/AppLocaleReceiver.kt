package app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import localization.LocaleManager

/** Keeps the app's chosen locale when the system locale changes. */
class AppLocaleReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_LOCALE_CHANGED) {
            LocaleManager.applyLocale(context.applicationContext)
        }
    }
}
