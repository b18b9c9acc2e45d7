/*
 * Holds preference-backed helpers. One logs the day 1, 7 and 30 retention events at most once each
 * and records when each fired. The other resolves the app's language code with an English
 * fallback.
 */
package app.bindingadapters

import android.content.Context
import app.analytics2.AppsFlyerEventLogger
import com.privolor.waveradio.R
import com.privolor.waveradio.util.PreferenceStorage
import logging.Logger
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.util.concurrent.TimeUnit
import language.LanguageItems

fun PreferenceStorage.trackRetentionDay(
    appsFlyerEvents: AppsFlyerEventLogger,
    now: ZonedDateTime
) {
    if (this.isLogTimeMissing()) {
        val firstTime: ZonedDateTime = ZonedDateTime.ofInstant(
            Instant.ofEpochSecond(this.getFirstLaunchTime()),
            ZoneId.systemDefault()
        )
        if (now.isAfter(firstTime)) {
            // Counts calendar days, not 24-hour periods: a first launch at 23:00 and a now of
            // 01:00 the next day gives diffDay 1.
            val diffDay: Int = ChronoUnit.DAYS.between(
                firstTime.toLocalDate(),
                now.toLocalDate()
            ).toInt()

            Logger.debug("diffDay: $diffDay")

            // Past day 30 all three markers become -1, so the later checks against 0 fail for each
            // of them. Days other than 1, 7 and 30 change nothing.
            if (diffDay > 30) {
                this.setLogD1Time(-1)
                this.setLogD7Time(-1)
                this.setLogD30Time(-1)
            } else if (diffDay == 1) {
                if (this.getLogD1Time() == 0L) {
                    appsFlyerEvents.logRetentionDay1()
                    this.setLogD1Time(now.toEpochSecond())
                }
            } else if (diffDay == 7) {
                if (this.getLogD7Time() == 0L) {
                    appsFlyerEvents.logRetentionDay7()
                    this.setLogD7Time(now.toEpochSecond())
                }
            } else if (diffDay == 30) {
                if (this.getLogD30Time() == 0L) {
                    appsFlyerEvents.logRetentionDay30()
                    this.setLogD30Time(now.toEpochSecond())
                }
            }
        }
    }
}

fun PreferenceStorage.getLanguageCode(
    applicationContext: Context,
    isMaintainHeader: Boolean // return the short form instead, i.e. JP, TW, EN
): String {
    var languageCode = this.getLanguage()

    if (languageCode.isEmpty()
        || !LanguageItems.items.map { it.item.apiBody }.contains(languageCode)
    ) {
        languageCode = applicationContext.resources.getString(
            R.string.LanguageCode_en
        )
    }

    // Example: a stored "zh-hant" gives "TW"; any code other than "ja" or "zh-hant", including the
    // fallback, gives "EN".
    if (isMaintainHeader) {
        languageCode = when (languageCode) {
            "ja" -> "JP"
            "zh-hant" -> "TW"
            else -> "EN"
        }
    }
    return languageCode
}
