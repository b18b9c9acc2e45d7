/*
 * Bundles a user, a live id and that user's AudienceInfo flags into one record that Gson decodes
 * and that can be parcelled.
 */
package com.privolor.waveradio.dto.live.admin

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.UserDto

import kotlinx.parcelize.Parcelize

@Parcelize
data class LiveRoomAudienceInfo(
    @SerializedName("user")
    val user: UserDto,
    @SerializedName("live_id")
    val liveId: String,
    @SerializedName("audience_info")
    val audienceInfo: AudienceInfo
) : Parcelable
