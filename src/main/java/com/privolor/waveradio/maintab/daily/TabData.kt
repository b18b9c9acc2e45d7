/*
 * Models the daily mission screen's tabs as parcelable singleton objects, each holding a text key;
 * all lists both, with CheckIn first.
 */
package com.privolor.waveradio.maintab.daily

import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.parcelize.Parcelize

@StabilityInferred(parameters = 1)
sealed class TabData private constructor(
    val textI18n: String,
) : Parcelable {

    @Parcelize
    @StabilityInferred(parameters = 1)
    data object CheckIn : TabData(textI18n = "settings_btn_dailycheckin")

    @Parcelize
    @StabilityInferred(parameters = 1)
    data object Mission : TabData(textI18n = "settings_btn_bingo_rewards")

    companion object {
        val all by lazy {
            listOf(
                CheckIn,
                Mission,
            )
        }
    }
}
