/*
 * Holds a single gift id, serialized by Gson under gift_id and parcelable.
 */
package com.privolor.waveradio.dto.forum

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class ForumSendGiftRequest(
    @SerializedName("gift_id")
    var giftId: String,
) : Parcelable
