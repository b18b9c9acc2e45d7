package app.util

/** Revenue points as shown on the live record list, with thousands separators. */
fun Int.formatRevenue(): String = formatInt()
