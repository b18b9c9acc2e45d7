/*
 * Carries one month's totals read from JSON: revenue points, live and valid time in seconds, live
 * days and diamond count.
 */
package com.privolor.waveradio.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class MonthRecord(
    @SerializedName("revenue_points") val revenuePoints: Int,
    @SerializedName("live_seconds") val liveSeconds: Long,
    @SerializedName("valid_seconds") val validSeconds: Long,
    @SerializedName("live_days") val liveDays: Int,
    @SerializedName("diamond_count") val diamondCount: Int,
) : Parcelable
