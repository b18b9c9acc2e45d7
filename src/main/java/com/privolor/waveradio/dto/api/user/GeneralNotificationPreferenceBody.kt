package com.privolor.waveradio.dto.api.user

import com.google.gson.annotations.SerializedName

/**
 * Notification preferences body
 */
data class GeneralNotificationPreferenceBody(@SerializedName("general") val general: Int)
