package com.privolor.waveradio.dto.message.circle

import android.net.Uri
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.message.ChatMessageDto
import java.util.Date
import kotlinx.parcelize.Parcelize

/** A circle (public group chat) room as the circle endpoints return it. */
@Parcelize
data class CircleRoomDto(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("description") val description: String?,
    @SerializedName("avatar_url") val avatarUrl: Uri?,
    @SerializedName("creator") val creator: UserDto?,
    @SerializedName("creator_user_id") val creatorUserId: String?,
    @SerializedName("last_message") val lastMessage: ChatMessageDto?,
    @SerializedName("message_total_count") val messageTotalCount: Int,
    @SerializedName("unread_count") val unreadCount: Int,
    @SerializedName("created_at") val createdAt: Date?,
) : Parcelable
