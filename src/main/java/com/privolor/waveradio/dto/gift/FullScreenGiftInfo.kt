/*
 * Describes a full-screen gift display with sender, start and end Instants, count, optional user
 * info and a pet message. Its Parcel code is generated by @Parcelize.
 */
package com.privolor.waveradio.dto.gift

import annotations.AnyOverride

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.time.Instant

import kotlinx.parcelize.Parcelize

/**
 * pet is a var, so it can be replaced after construction.
 */
@Parcelize
data class FullScreenGiftInfo(
        val id: String,
        @property:AnyOverride val sender: String,
        @SerializedName("start_time") val startTime: Instant,
        @SerializedName("end_time") val endTime: Instant,
        val count: Int,
        @SerializedName("user_info") val userInfo: UserInfoWrapper?,
        var pet: PetGiftMessage?,
) : Parcelable
