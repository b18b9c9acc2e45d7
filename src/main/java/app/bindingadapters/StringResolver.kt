package app.bindingadapters

import android.content.Context
import android.content.res.Resources
import config.ConfigRepository
import logging.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object StringResolver: KoinComponent {

    private val prefs: ConfigRepository by inject()

    //region Lokalise

    /**
     * Returns the value of the resource that corresponds to the given key.
     * - The key is looked up first in the runtime localized strings,
     * - Else the key is looked up as a String resource.
     * - Else returns the key unchanged
     */
    fun getLocalizedString(context: Context, key: String): String {
        // isBlank() already covers the empty case; blank keys resolve to an empty string.
        if (key.isEmpty() || key.isBlank()) {
            return ""
        }

        // A runtime value counts only if non-empty, so an empty override falls back to the
        // resource.
        val s = prefs.settings?.optString(key)
        return s.takeIf { !it.isNullOrEmpty() } ?:
            context.let {
                val id = it.resources.getIdentifier(key, "string", context.packageName)
                if (id > 0) {
                    try {
                        return it.resources.getString(id)
                    } catch (e: Resources.NotFoundException) {
                        // fall back to the key
                    }
                }
                key
            }
    }

    fun getFormattedString(context: Context, key: String, vararg param: Any): String {
        var result = key
        try {
            // If formatting fails, for example on mismatched arguments, the raw key is returned
            // rather than throwing.
            result = String.format(getLocalizedString(context, key), *param)
        } catch (e: Exception) {
            Logger.logMessage("getLokaliseWithFormat fail: " + e.localizedMessage)
        }

        return result
    }
    //endregion
}
