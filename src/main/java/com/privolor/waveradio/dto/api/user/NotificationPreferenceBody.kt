package com.privolor.waveradio.dto.api.user

import com.google.gson.annotations.SerializedName

/**
 * Notification preferences body
 */
data class NotificationPreferenceBody(@SerializedName("general") val general:Int,
                                      @SerializedName("daily_match") val dailyMatch:Int)
