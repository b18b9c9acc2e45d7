/*
 * Data for a list header: title and button translation keys, both defaulted.
 */
package app.cardframe

import app.bindingadapters.DiffItem

data class HeaderInfo(
    val titleI18n: String = "framesetting_list_text_title",
    val buttonI18n: String = "framesetting_list_btn_direction",
) : DiffItem<HeaderInfo>
