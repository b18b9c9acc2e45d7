package com.privolor.waveradio.dto.message

import com.google.gson.annotations.SerializedName

/** The payload of a new-message push: the chat room it is for and that room's state. */
data class MessageNotificationDto(
    @SerializedName("chatroom_id") val chatroomId: String,
    @SerializedName("data") val data: ChatRoomDto
)
