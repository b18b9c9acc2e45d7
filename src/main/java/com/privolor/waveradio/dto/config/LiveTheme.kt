/*
 * Parcelable theme entry pairing an id with an icon URL string, both mapped from JSON keys.
 */
package com.privolor.waveradio.dto.config

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class LiveTheme(
    @SerializedName("id") val id: String,
    @SerializedName("icon_url") val iconUrl: String
) : Parcelable
