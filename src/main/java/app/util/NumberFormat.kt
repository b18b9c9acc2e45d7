package app.util

import java.text.DecimalFormat

/**
 * Returns this value as a fraction of 812.
 */
fun Int.toScreenRatio(): Float {
    // Example: 406 gives 0.5.
    return this / 812f
}

/**
 * Formats an Int with thousands separator for display.
 * 对于正数：返回格式化后的千位分隔字符串
 * 对于负数：返回 "-"
 */
fun Int.formatInt(pattern: String = "###,###,##0"): String {
    // Negative values show "-" instead of a number; zero is formatted as "0".
    if (this < 0) {
        return "-"
    }
    // A new DecimalFormat is built on each call. With the default pattern, 1234567 gives
    // "1,234,567".
    return DecimalFormat(pattern).format(this)
}

/** A count as the lists show it: with thousands separators, "-" when negative. */
fun formatCount(count: Int) = count.formatInt()

/**
 * Formats a Long with thousands separator for display.
 * 对于正数：返回格式化后的千位分隔字符串
 * 对于负数：返回 "-"
 */
fun Long.formatLong(pattern: String = "###,###,##0"): String {
    if (this < 0) {
        return "-"
    }
    return DecimalFormat(pattern).format(this)
}

/**
 * Formats an Int for count display.
 * 对于负数：返回 "-"
 * 对于 0：返回 "0"
 * 对于正数：返回格式化后的千位分隔字符串，超过阈值时添加 "+"
 */
fun Int.formatCountWithCap(digit: Int) = when {
    this < 0 -> "-"
    this == 0 -> "0"
    // Example: 1500 with digit 999 gives "999+"; a value equal to digit is shown without "+".
    this > digit -> "${digit.formatInt()}+"
    else -> this.formatInt()
}

/**
 * Formats a Long for count display.
 * 对于负数：返回 "-"
 * 对于 0：返回 "0"
 * 对于正数：返回格式化后的千位分隔字符串，超过阈值时添加 "+"
 */
fun Long.formatLongWithCap(digit: Int) = when {
    this < 0L -> "-"
    this == 0L -> "0"
    // The cap is formatted as an Int, so its text follows formatInt.
    this > digit -> "${digit.formatInt()}+"
    else -> this.formatLong()
}

fun Int.pluralSuffix(): String {
    // Only exactly 2 gives "2"; every other value, including 0 and negatives, gives "1".
    return if (this == 2) {
        "2"
    } else {
        "1"
    }
}
