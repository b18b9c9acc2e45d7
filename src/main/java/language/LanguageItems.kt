package language

/** The languages the app offers, one row each, in the order the list shows them. */
object LanguageItems {
    val items = listOf(
        LanguageDisplayItem(LanguageDisplayItem.LanguageItem.EnglishLanguageItem),
        LanguageDisplayItem(LanguageDisplayItem.LanguageItem.JapaneseLanguageItem),
        LanguageDisplayItem(LanguageDisplayItem.LanguageItem.TraditionalChineseLanguageItem),
    )
}
