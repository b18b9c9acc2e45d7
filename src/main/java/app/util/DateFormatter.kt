/*
 * Turns Date and LocalDate values into display strings: calendar-relative labels such as today,
 * yesterday or days ago, clock times, and HH:mm:ss-style durations. Functions that read a Date as
 * a moment convert it to LocalDateTime in the system default zone and compare it with
 * LocalDateTime.now(). The countdown and duration functions instead read the Date's millis as a
 * length of time. Localized labels come from context.getLocalizedString and getFormattedString
 * keys, and formatDuration is the shared fallback for several duration formats. The DateFormatter
 * object mostly forwards to these extension functions.
 */
package app.util

import android.content.Context
import app.bindingadapters.ClockSplitter
import logging.Logger
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/*
 * 時間日期格式化工具
 *
 * 提供各種時間格式化功能，支援本地化和相對時間顯示
 */

/**
 * 格式化更新時間
 *
 * 根據時間遠近顯示不同格式：
 * - 今天：顯示"今天"
 * - 昨天：顯示"昨天"
 * - 同年七天內：顯示"X天前"
 * - 今年：顯示月/日
 * - 其他：顯示年/月/日
 *
 * @param context 用於獲取本地化字串
 * @return 格式化後的時間字串
 */
fun Date.formatUpdateTime(context: Context): String {
    val now = LocalDateTime.now()
    val date = LocalDateTime.ofInstant(Instant.ofEpochMilli(this.time), ZoneId.systemDefault())

    val isThisYear = now.year == date.year

    // Branches are tried in order, so the days-ago branch only sees dates that are neither today
    // nor yesterday; e.g. in a non-leap year, now on Mar 10 (dayOfYear 69) and date on Mar 5 (64)
    // give 69 − 64 = 5, passed as the text "5".
    val formatText: String =
        if (date.year == now.year && date.month == now.month && date.dayOfYear == now.dayOfYear)
            context.getLocalizedString("play_hint_updatetime_today")
        else if (date.toLocalDate() == now.toLocalDate().minusDays(1))
            context.getLocalizedString("play_hint_updatetime_yesterday")
        else if (date.year == now.year && now.dayOfYear - date.dayOfYear <= 7)
            context.getFormattedString(
                "play_hint_updatetime_days",
                (now.dayOfYear - date.dayOfYear).toString()
            )
        else if (isThisYear)
            DateTimeFormatter.ofPattern("MM/dd").format(date)
        else
            DateTimeFormatter.ofPattern("yyyy/MM/dd").format(date)

    return formatText
}

/**
 * 計算兩個時間之間的天數差
 *
 * @param before 要比較的日期
 * @return 天數差，若此日期早於 [before] 則返回 null
 */
fun Date.daysBetween(before: Date): Int? {
    // Both calendars are cut to local midnight so that only the calendar date counts; e.g. this =
    // Mar 10 23:00 and before = Mar 9 01:00 give 1, where the 22 raw hours would give 0.
    val startCalendar = Calendar.getInstance().apply {
        time = this@daysBetween
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.AM_PM, Calendar.AM)
        set(Calendar.HOUR, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
    val endCalendar = Calendar.getInstance().apply {
        time = before
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.AM_PM, Calendar.AM)
        set(Calendar.HOUR, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
    val diffInMillis = startCalendar.time.time - endCalendar.time.time
    // A negative difference means this falls on an earlier day than before, which yields null; the
    // same day yields 0.
    return if (diffInMillis >= 0) {
        // Days are counted between LocalDate values from the toLocalDate extension in this file,
        // so a day made shorter or longer by a clock change still counts as one.
        ChronoUnit.DAYS
            .between(endCalendar.time.toLocalDate(), startCalendar.time.toLocalDate())
            .toInt()
    } else {
        null
    }
}

/**
 * 格式化時間軸
 *
 * 顯示極簡的時間格式
 * - 一分鐘內：顯示"剛剛"
 * - 今天：顯示"HH:mm"
 * - 昨天：顯示"昨天 HH:mm"
 * - 其他：顯示"yyyy/MM/dd HH:mm"
 *
 * @param context 用於獲取本地化字串
 * @return 格式化後的時間字串
 */
fun Date.formatTimeMark(context: Context): String {
    val now = LocalDateTime.now()
    val date = LocalDateTime.ofInstant(Instant.ofEpochMilli(this.time), ZoneId.systemDefault())

    // Just-now needs the date to be today and no earlier than one minute before now; older times
    // today show HH:mm, yesterday gets the localized label plus HH:mm, and anything else shows the
    // full date and time.
    val formatText: String =
        if (date.year == now.year && date.month == now.month && date.dayOfYear == now.dayOfYear && now.minusMinutes(
                1
            ) <= date
        )
            context.getLocalizedString("timemark_justnow")
        else if (date.year == now.year && date.month == now.month && date.dayOfYear == now.dayOfYear)
            DateTimeFormatter.ofPattern("HH:mm").format(date)
        else if (date.toLocalDate() == now.toLocalDate().minusDays(1))
            context.getLocalizedString("timemark_yesterday") + " " +
                    DateTimeFormatter.ofPattern("HH:mm").format(date)
        else DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm").format(date)

    return formatText
}

/**
 * 格式化指定毫秒數為 "時:分:秒" 格式
 *
 * @param millis 毫秒數
 * @return 格式化後的時間字串 (HH:mm:ss)
 */
fun formatDuration(millis: Long): String {
    // Hours are not wrapped at 24, while minutes and seconds are remainders within the hour and
    // the minute, e.g. 90,061,000 ms gives 25:01:01; fractions of a second are dropped.
    return String.format(
        "%02d:%02d:%02d",
        TimeUnit.MILLISECONDS.toHours(millis),
        TimeUnit.MILLISECONDS.toMinutes(millis)
                - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
        TimeUnit.MILLISECONDS.toSeconds(millis)
                - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
    )
}

/**
 * 格式化活動倒數計時
 *
 * @param context 用於獲取本地化字串
 * @return 格式化後的倒數計時字串
 */
fun Date.formatLiveCountdown(context: Context): String {
    // The Date's millis are read as the remaining time, not as a moment.
    val diff = this.time
    val day = TimeUnit.MILLISECONDS.toDays(diff)
    // From one full day upward the whole-day count is shown plus one, so 1.5 days (129,600,000 ms)
    // gives 1 + 1 = "2"; below a day it falls back to HH:mm:ss.
    return if (day >= 1)
        context.getFormattedString("live_room_event_countdown", (day + 1).toString())
    else
        formatDuration(diff)
}

/**
 * 取得目前時間的指定格式字串
 *
 * @param pattern 日期時間格式模式
 * @return 格式化後的時間字串
 */
fun formatNow(pattern: String): String {
    val now = LocalDateTime.now()
    // DateTimeFormatter.ofPattern throws IllegalArgumentException when given an invalid pattern.
    return DateTimeFormatter.ofPattern(pattern).format(now)
}

/**
 * 格式化倒數計時，支援自定義格式
 *
 * @param context 用於獲取本地化字串
 * @param i18nKey 自定義格式的 i18n key，若為 null 則使用預設格式
 * @param enableHour 是否顯示小時
 * @param enableMin 是否顯示分鐘
 * @param enableSec 是否顯示秒
 * @return 格式化後的倒數計時字串
 */
fun Date.formatCountdown(
    context: Context,
    i18nKey: String? = null,
    enableHour: Boolean = true,
    enableMin: Boolean = true,
    enableSec: Boolean = true,
): String {
    val millis: Long = this.time

    // Hours are the full total, while minutes and seconds are remainders, e.g. 3,725,000 ms gives
    // 1, 2 and 5.
    val hours: Long = TimeUnit.MILLISECONDS.toHours(millis)
    val minutes: Long = TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(hours)
    val seconds: Long =
        TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(
            TimeUnit.MILLISECONDS.toMinutes(millis)
        )

    val formatText: String = if (i18nKey == null) {
        formatDuration(millis)
    } else {
        // Enabled parts are added in hour, minute, second order, so the localized pattern must
        // take its arguments in that order; disabling hours does not fold them into minutes, so 1
        // h 2 m with only minutes enabled passes 2.
        val params = mutableListOf<Long>()
        if (enableHour) params.add(hours)
        if (enableMin) params.add(minutes)
        if (enableSec) params.add(seconds)
        try {
            String.format(
                context.getLocalizedString(i18nKey),
                *params.toTypedArray()
            )
        } catch (e: Exception) {
            Logger.log("customCountdownFormat fail: ${e.localizedMessage}")
            ""
        }
    }

    return formatText
}

/**
 * 格式化 [LocalDate] 為指定格式
 *
 * @param pattern 日期格式模式，預設為 "yyyy/MM/dd"
 * @return 格式化後的日期字串
 */
fun LocalDate.formatDate(pattern: String = "yyyy/MM/dd"): String = DateTimeFormatter.ofPattern(pattern).format(this)

/**
 * 將毫秒數格式化為 (時, 分) 的字串對
 *
 * @param position 毫秒位置
 * @return Pair(小時字串, 分鐘字串)
 */
fun formatClockPair(position: Long): Pair<String, String> {
    val clockPair = ClockSplitter.split(position)
    // Both parts are padded to at least two digits; the second is then cut to its first two
    // characters, so 123 becomes "12" while 7 becomes "07".
    return (String.format("%02d", clockPair.first) to String.format(
        "%02d",
        clockPair.second
    ).substring(0, 2))
}

/**
 * 格式化通知時間
 *
 * - 1小時內：顯示"X分鐘前"
 * - 24小時內：顯示"X小時前"
 * - 其他：顯示"MM/dd"
 *
 * @param context 用於獲取本地化字串
 * @return 格式化後的通知時間字串
 */
fun Date.formatNoticeTime(context: Context): String {
    val now = LocalDateTime.now()
    val date = LocalDateTime.ofInstant(Instant.ofEpochMilli(this.time), ZoneId.systemDefault())

    // until counts whole units and truncates, so 59 minutes stays in the minute branch and 150
    // minutes passes 2 as the hour count.
    val diffInMinute = date.until(now, ChronoUnit.MINUTES)
    val diffInHour = date.until(now, ChronoUnit.HOURS)

    val formatText: String =
        if (diffInMinute < 60)
            context.getFormattedString("forum_noticepage_notice_time_min", diffInMinute.toString())
        else if (diffInMinute < 24 * 60)
            context.getFormattedString("forum_noticepage_notice_time_hr", diffInHour.toString())
        else DateTimeFormatter.ofPattern("MM/dd", Locale.US).format(date)

    return formatText
}

/**
 * 格式化時間軸，包含日期標示
 *
 * 與 [formatTimeMark] 類似，但使用 US locale 格式化
 * - 今天/昨天：顯示"HH:mm"或"昨天 HH:mm"
 * - 其他：顯示"MM/dd HH:mm"
 *
 * @param context 用於獲取本地化字串
 * @return 格式化後的時間字串
 */
fun Date.formatTimeMarkWithDay(context: Context): String {
    val now = LocalDateTime.now()
    val date = LocalDateTime.ofInstant(Instant.ofEpochMilli(this.time), ZoneId.systemDefault())
    // Calendar days between the two dates, so it also holds across a new year.
    val dayOfYearDiff = ChronoUnit.DAYS.between(date.toLocalDate(), now.toLocalDate())

    // A difference of 0 or 1 day shows only the time, with the yesterday label in front for 1; any
    // other difference, e.g. Mar 8 seen on Mar 10, shows MM/dd HH:mm.
    val targetPattern = if (dayOfYearDiff == 0L || dayOfYearDiff == 1L)
        "HH:mm"
    else "MM/dd HH:mm"
    val textPrefix = if (dayOfYearDiff == 1L)
        context.getLocalizedString("timemark_yesterday") + " "
    else ""

    return textPrefix + DateTimeFormatter.ofPattern(targetPattern, Locale.US).format(date)
}

/**
 * 格式化相對時間顯示
 *
 * - 1分鐘內：顯示"剛剛"
 * - 今天：顯示"HH:mm"
 * - 昨天：顯示"昨天"
 * - 其他：顯示"yyyy/MM/dd"
 *
 * @param context 用於獲取本地化字串
 * @return 格式化後的相對時間字串
 */
fun Date.formatRelativeTime(context: Context): String {
    val now = LocalDateTime.now()
    val date = LocalDateTime.ofInstant(Instant.ofEpochMilli(this.time), ZoneId.systemDefault())
    val diffInSec = date.until(now, ChronoUnit.SECONDS)

    // The same-day test runs first, so under 60 seconds shows just-now and later times today show
    // HH:mm; yesterday shows only its label with no time, unlike formatTimeMark.
    return if (date.year == now.year && date.month == now.month && date.dayOfYear == now.dayOfYear)
        if (diffInSec < 60) // 一分鐘內, 顯示剛剛
            context.getLocalizedString("timemark_justnow")
        else // 顯示時間
            DateTimeFormatter.ofPattern("HH:mm").format(date)
    else if (date.toLocalDate() == now.toLocalDate().minusDays(1))
        context.getLocalizedString("timemark_yesterday")
    else DateTimeFormatter.ofPattern("yyyy/MM/dd").format(date)
}

/**
 * 格式化小時計數
 *
 * 若分鐘部分為 0，則顯示 "時:分:秒" 格式
 *
 * @param context 用於獲取本地化字串
 * @return 格式化後的小時計數字串
 */
fun Date.formatHoursCount(context: Context): String {
    val millis: Long = this.time

    // Hours are the full total and minutes the remainder within the hour, e.g. 9,000,000 ms gives
    // 2 and 30.
    val hours: Long = TimeUnit.MILLISECONDS.toHours(millis)
    val minutes: Long = TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(hours)

    val formatText: String =
        if (minutes >= 1)
            context.getFormattedString("newuser_mission_hours_count", hours, minutes)
        else
            formatDuration(millis)

    return formatText
}

/**
 * 格式化限制時長
 *
 * 滿一天時以本地化字串顯示天數與時、分、秒，否則顯示 "時:分:秒"
 *
 * @param context 用於獲取本地化字串
 * @return 格式化後的限制時長字串
 */
fun Date.formatLimitDuration(context: Context): String {
    val millis: Long = this.time
    val days: Long = TimeUnit.MILLISECONDS.toDays(millis)
    // Unlike formatDuration, hours here wrap at each whole day, so 90,061,000 ms gives days 1,
    // hours 1, minutes 1 and seconds 1.
    val hours: Long = TimeUnit.MILLISECONDS.toHours(millis) - TimeUnit.DAYS.toHours(days)
    val minutes: Long = TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(
        TimeUnit.MILLISECONDS.toHours(millis)
    )
    val seconds: Long =
        TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(
            TimeUnit.MILLISECONDS.toMinutes(millis)
        )

    var formatText: String = String.format(
        "%02d:%02d:%02d",
        hours,
        minutes,
        seconds,
    )
    // With at least one day, the padded text is split back into its three parts and passed as
    // strings with the day count, e.g. "1", "01", "01", "01"; under a day the HH:mm:ss text is
    // returned as is.
    if (days >= 1)
        formatText = formatText.split(":")
            .run {
                context.getFormattedString(
                    "iap_limit_day",
                    days.toString(),
                    this[0],
                    this[1],
                    this[2]
                )
            }
    return formatText
}

/**
 * 轉換為系統時區的日期 (無時間)
 *
 * @return 對應的 [LocalDate]
 */
fun Date.toLocalDate(): LocalDate {
    // The system default zone decides the calendar day, so one instant can fall on different dates
    // under different device zones; daysBetween relies on this conversion.
    return this
        .toInstant()
        .atZone(ZoneId.systemDefault())
        .toLocalDate()
}

/**
 * 將日期轉換為 epoch 秒
 *
 * @return epoch seconds (Long)
 */
fun Date.toEpochSeconds(): Long = TimeUnit.MILLISECONDS.toSeconds(this.time)

/**
 * 格式化日期（不含時間）
 *
 * @return 格式化後的日期字串 (yyyy/MM/dd)
 */
fun Date.formatDateOnly(): String {
    // Uses the same system default zone as toLocalDate, so the printed day matches it for the same
    // Date.
    val date = LocalDateTime.ofInstant(Instant.ofEpochMilli(this.time), ZoneId.systemDefault())
    return DateTimeFormatter.ofPattern("yyyy/MM/dd").format(date)
}

/** The same formatters for callers that name them through DateFormatter. */
object DateFormatter {
    fun formatCurrentTime(pattern: String): String = formatNow(pattern)
    fun formatUpdateTime(date: Date, context: Context): String = date.formatUpdateTime(context)
    /**
     * This and the nullable formatDate both render through formatTimeMark.
     */
    fun format(date: Date, context: Context): String = date.formatTimeMark(context)
    /**
     * A null date yields an empty string through orEmpty instead of throwing.
     */
    fun formatDate(date: Date?, context: Context): String = date?.formatTimeMark(context).orEmpty()
    fun formatDate(date: Date): String = date.formatDateOnly()
    fun formatMessageDate(date: Date, context: Context): String = date.formatTimeMarkWithDay(context)
    fun formatRelativeTime(date: Date, context: Context): String = date.formatRelativeTime(context)
    fun formatHoursCount(date: Date, context: Context): String = date.formatHoursCount(context)
    fun formatLimitDuration(date: Date, context: Context): String = date.formatLimitDuration(context)
    fun formatLiveCountdown(date: Date, context: Context): String = date.formatLiveCountdown(context)
    /** Whole days in a remaining duration held as a Date's millis. */
    fun remainingDays(date: Date): Int = TimeUnit.MILLISECONDS.toDays(date.time).toInt()
    /**
     * Delegates to formatClockPair, so the second string keeps only its first two characters.
     */
    fun splitMinutesSeconds(millis: Long): Pair<String, String> = formatClockPair(millis)
}
