package language

/**
 * Shared, process-wide list in display order; its picked flags are overwritten each time the
 * language screen opens.
 */
object LanguageItems {
    val items = listOf(
        LanguageDisplayItem(LanguageDisplayItem.LanguageItem.TraditionalChineseLanguageItem),
        LanguageDisplayItem(LanguageDisplayItem.LanguageItem.EnglishLanguageItem),
        LanguageDisplayItem(LanguageDisplayItem.LanguageItem.JapaneseLanguageItem)
    )

}
