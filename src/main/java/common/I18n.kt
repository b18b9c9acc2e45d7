package common

import android.content.Context
import app.util.getLocalizedString

/** The app's text for an i18n key. */
object I18n {
    fun getString(context: Context, key: String): String = context.getLocalizedString(key)
}
