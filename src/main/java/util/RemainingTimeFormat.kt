package util

import java.util.Locale
import java.util.concurrent.TimeUnit

/** Remaining milliseconds below a day as HH:mm:ss. */
fun Long.formatRemaining(): String {
    val seconds = TimeUnit.MILLISECONDS.toSeconds(coerceAtLeast(0))
    return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
}
