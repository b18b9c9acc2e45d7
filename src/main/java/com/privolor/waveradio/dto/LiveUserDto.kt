/*
 * Pairs a user with the live session id read from the JSON key live_id, and can be passed in a
 * Parcel.
 */
package com.privolor.waveradio.dto

import android.os.Parcelable
import app.bindingadapters.DiffItem
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class LiveUserDto(
    @SerializedName("user") val user: UserDto,
    @SerializedName("live_id") val liveID: String,
) : Parcelable, DiffItem<LiveUserDto>
