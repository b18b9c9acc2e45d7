/*
 * Pairs a hint's title and description localization keys with a drawable.
 */
package app.hint

import androidx.annotation.DrawableRes

class HintItem(
    val titleI18nKey: String,
    val descI18nKey: String,
    @get:DrawableRes val drawableRes: Int
)
