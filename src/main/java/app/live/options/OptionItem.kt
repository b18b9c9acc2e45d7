/*
 * Row model for the options list, in which rightText defaults to empty and fills the subtitle.
 */
package app.live.options

import app.bindingadapters.DiffItem

sealed class OptionItem {
    data class Option(
        val type: OptionType,
        val titleI18nKey: String,
        val rightText: String = ""
    ) : OptionItem(), DiffItem<Option>
}
