/*
 * Parcelable data carrying combo settings and a count; each SerializedName maps a snake_case JSON
 * key to its camelCase field for Gson, and Parcelize generates the Parcelable code.
 */
package com.privolor.waveradio.dto.gift

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class MultiNumMessage(
    @SerializedName("support_combo")
    val supportCombo: Boolean,
    @SerializedName("combo_id")
    val comboId: String,
    @SerializedName("started_at_ms")
    val startedAtMs: Long,
    @SerializedName("interval_ms")
    val intervalMs: Long,
    @SerializedName("num")
    val num: Int
) : Parcelable
