package com.privolor.waveradio.dto.message

import com.google.gson.annotations.SerializedName

/** A chat message to send: its ChatMessageType and its text or file URL. */
data class PostMessage(
    @SerializedName("type") @ChatMessageType val type: Int,
    @SerializedName("content") val content: String
)
