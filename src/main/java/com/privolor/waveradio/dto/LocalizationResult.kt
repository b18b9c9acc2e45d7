@file:JvmName("LocalizationKt")

package com.privolor.waveradio.dto

import android.content.Context
import androidx.core.os.ConfigurationCompat

// English locales get the English text, every other locale the Traditional Chinese one.
fun Localization.result(context: Context): String {
    // Matches any locale tag containing "en" as a substring, so only the first preferred locale is
    // checked; all others fall through to zhHant.
    val isEnglish = ConfigurationCompat.getLocales(context.resources.configuration)[0].toString()
        .contains("en")
    return if (isEnglish) en else zhHant
}
