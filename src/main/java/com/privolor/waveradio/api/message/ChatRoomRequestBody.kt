/*
 * Body shared by createGroupChatRoom and updateChatRoomSettings; every field defaults to null, so
 * callers may fill only some.
 */
package com.privolor.waveradio.api.message

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class ChatRoomRequestBody(
    @SerializedName("avatar_url") val avatarUrl: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("member_ids") val memberIds: List<String>? = null
): Parcelable
