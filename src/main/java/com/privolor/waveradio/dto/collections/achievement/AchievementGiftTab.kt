/*
 * Wraps the gift type that Gson reads from the JSON "tab" field.
 */
package com.privolor.waveradio.dto.collections.achievement

import com.google.gson.annotations.SerializedName

data class AchievementGiftTab(
    @SerializedName("tab")
    val type: AchievementDto.GiftType,
)
