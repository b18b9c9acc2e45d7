/*
 * Parcelable DTO that holds a live id mapped from the JSON field live_id.
 */
package com.privolor.waveradio.dto.live

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class CheckPushStreamDto(
    @SerializedName("live_id")
    val liveId: String
) : Parcelable
