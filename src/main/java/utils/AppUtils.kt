package utils

import android.content.Context
import android.content.pm.ApplicationInfo
import java.time.ZoneId
import java.time.temporal.ChronoUnit

/** Whole calendar days from [other] to this date in the device's zone; null when [other] is missing. */
fun java.util.Date.differenceDays(other: java.util.Date?): Long? = other?.let {
    val zone = ZoneId.systemDefault()
    ChronoUnit.DAYS.between(it.toInstant().atZone(zone).toLocalDate(), toInstant().atZone(zone).toLocalDate())
}

/** True for a debuggable (development) build of the app. */
fun isDevVariant(context: Context): Boolean =
    (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
