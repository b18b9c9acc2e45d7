/*
 * Holds the mute and admin flags that Gson decodes for a room audience member, with booleans that
 * each compare an enum to its active value.
 */
package com.privolor.waveradio.dto.live.admin

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class AudienceInfo(
    @SerializedName("mute")
    val banMessageState: BanMessageState,
    @SerializedName("admin")
    val adminState: AdminState
) :
    Parcelable {
    val isBanMessage: Boolean
        get() = banMessageState == BanMessageState.Ban
    val isLiveRoomAdmin: Boolean
        get() = adminState == AdminState.Admin
}
