/*
 * Pairs a chat message with the remaining quota, as read by Gson from message and remaining_quota,
 * and carries the pair through a Parcel. It is a plain class, so instances compare by identity,
 * not by field values.
 */
package com.privolor.waveradio.dto.message.chatsquare

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.message.ChatMessageDto

class ChatSquareMsgDto(
    @SerializedName("message")
    val chatMessageDto : ChatMessageDto,

    @SerializedName("remaining_quota")
    val remainingQuota: Int,
) : Parcelable {
    override fun describeContents(): Int = 0
    /**
     * Message fields come first and the quota last, matching the read order in createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int): Unit = out.run {
        chatMessageDto.writeToParcel(this, flags)
        writeInt(remainingQuota)
    }

    class Creator : Parcelable.Creator<ChatSquareMsgDto> {
        override fun createFromParcel(parcel: Parcel): ChatSquareMsgDto =
            ChatSquareMsgDto(ChatMessageDto.CREATOR.createFromParcel(parcel), parcel.readInt())

        override fun newArray(size: Int): Array<ChatSquareMsgDto?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChatSquareMsgDto> = Creator()
    }
}
