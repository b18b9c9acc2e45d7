/*
 * Data for a list row: a title translation key and a drawable resource, both with default values.
 */
package app.cardframe

import androidx.annotation.DrawableRes
import app.bindingadapters.DiffItem
import com.privolor.waveradio.R

data class EmptyDisplayItem(
    val titleI18n: String = "framesetting_list_text_noframe",
    @DrawableRes val imgResId: Int = R.drawable.img_frame_deco_null
) : DiffItem<EmptyDisplayItem>
