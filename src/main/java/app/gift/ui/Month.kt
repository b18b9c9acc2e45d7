/*
 * Lists the twelve months with string keys for their labels, and builds the month picker's rows
 * from a selected index and an enable limit.
 */
package app.gift.ui

enum class Month(val i18n: String) {
    Jan("collect_eventpage_month_jan"),
    Feb("collect_eventpage_month_feb"),
    Mar("collect_eventpage_month_mar"),
    Apr("collect_eventpage_month_apr"),
    May("collect_eventpage_month_may"),
    Jun("collect_eventpage_month_jun"),
    Jul("collect_eventpage_month_jul"),
    Aug("collect_eventpage_month_aug"),
    Sep("collect_eventpage_month_sep"),
    Oct("collect_eventpage_month_oct"),
    Nov("collect_eventpage_month_nov"),
    Dec("collect_eventpage_month_dec"),

    ;

    companion object {
        // Months at or after maxEnableMonth are shown as disabled.
        operator fun invoke(selectedIndex: Int, maxEnableMonth: Int): List<MonthPickerDisplayItem> {
            // Indexes are zero-based: selectedIndex 2 with maxEnableMonth 5 gives Mar selected and
            // Jan to May enabled; a selectedIndex of -1 selects no month.
            return Month.values().mapIndexed { index, month ->
                MonthPickerDisplayItem(month, index == selectedIndex, index < maxEnableMonth)
            }
        }
    }
}
