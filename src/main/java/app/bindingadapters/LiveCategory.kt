/*
 * Each option carries a localization key, and getTitle looks up its text through the given context
 * each time it is called.
 */
package app.bindingadapters

import android.content.Context
import app.util.getLocalizedString

/**
 * Live Category options
 */
enum class LiveCategory(val optionStringI18nKey: String) {
    Take("live_category_defult"),
    Select("live_category_acgn");

    fun getTitle(context: Context): String {
        return context.getLocalizedString(optionStringI18nKey)
    }
}
