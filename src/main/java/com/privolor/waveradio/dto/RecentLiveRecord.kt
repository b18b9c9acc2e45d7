/*
 * Holds one live-stats record for a date string, with revenue points, diamond count and live
 * duration in seconds as a Long.
 */
package com.privolor.waveradio.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class RecentLiveRecord(
    val date: String,
    @SerializedName("revenue_points")
    val revenuePoints: Int,
    @SerializedName("live_seconds")
    val liveSeconds: Long,
    @SerializedName("diamond_count")
    val diamondCount: Int
) : Parcelable
