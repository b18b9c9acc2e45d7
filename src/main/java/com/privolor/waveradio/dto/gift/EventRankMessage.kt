/*
 * Carries an event's rank and its display style, mapped from JSON by the SerializedName keys, with
 * Parcel code generated by @Parcelize.
 */
package com.privolor.waveradio.dto.gift

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class EventRankMessage(
    @SerializedName("event_id") val eventId: String,
    @SerializedName("rank") val rank: Int,
    @SerializedName("rank_display_style") val rankDisplayStyle: Int,
) : Parcelable
