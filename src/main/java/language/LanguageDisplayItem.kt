/*
 * Wraps one selectable language with a mutable picked flag so it can be shown as a list row.
 * getChangePayload compares only the picked flag and returns the Picked kind, which pairs that
 * change with LanguageViewHolder.bindPicked. Each LanguageItem holds a language's locale, two text
 * keys, and the code that is sent to the server and saved locally.
 */
package language

import app.adapter.items.ItemDiffer
import app.bindingadapters.DiffItem
import java.util.Locale

data class LanguageDisplayItem(
    val item: LanguageItem,
    var picked: Boolean = false
) :
    DiffItem<LanguageDisplayItem> {

    enum class LanguageDiffKind(override val diffFunction: (LanguageViewHolder, LanguageDisplayItem) -> Unit) :
        ItemDiffer<LanguageDisplayItem, LanguageViewHolder> {
        Picked(LanguageViewHolder::bindPicked)
    }

    /**
     * Only picked is compared: an old false against a new true gives Picked, while equal flags
     * give null even when the wrapped item differs.
     */
    override fun getChangePayload(item: LanguageDisplayItem): Any? =
        if (item.picked != picked) LanguageDiffKind.Picked else null

    // The two text fields hold localization keys, not display text
    sealed class LanguageItem(
        val locale: Locale,
        val topTextI18n: String,
        val bottomTextI18n: String,
        val apiBody: String
    ) {
        object EnglishLanguageItem : LanguageItem(
            Locale.ENGLISH,
            "language_title_en_1",
            "language_title_en_2",
            "en"
        )

        object JapaneseLanguageItem : LanguageItem(
            Locale.JAPANESE,
            "language_title_jp_1",
            "language_title_jp_2",
            "ja"
        )

        object TraditionalChineseLanguageItem : LanguageItem(
            Locale.TRADITIONAL_CHINESE,
            "language_title_zh_tw_1",
            "language_title_zh_tw_2",
            "zh-hant"
        )
    }
}
