/*
 * One month picker row: the month plus its selected and enabled flags.
 */
package app.gift.ui

data class MonthPickerDisplayItem(
    val monthI18n: Month,
    val selected: Boolean,
    val enabled: Boolean,
)
