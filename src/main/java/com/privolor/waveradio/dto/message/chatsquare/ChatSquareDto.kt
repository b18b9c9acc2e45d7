/*
 * Pairs a chat square room with the remaining quota, as read by Gson from chat_square and
 * remaining_quota, and carries the pair through a Parcel.
 */
package com.privolor.waveradio.dto.message.chatsquare

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ChatSquareDto(
    @SerializedName("chat_square")
    val chatSquareRoomDto: ChatSquareRoomDto,

    @SerializedName("remaining_quota")
    val remainingQuota: Int
) : Parcelable {
    override fun describeContents(): Int = 0
    /**
     * The room goes in first and the quota last; createFromParcel reads them back in this same
     * order, so both sides must change together.
     */
    override fun writeToParcel(out: Parcel, flags: Int): Unit = out.run {
        chatSquareRoomDto.writeToParcel(this, flags)
        writeInt(remainingQuota)
    }

    class Creator : Parcelable.Creator<ChatSquareDto> {
        override fun createFromParcel(parcel: Parcel): ChatSquareDto =
            ChatSquareDto(ChatSquareRoomDto.CREATOR.createFromParcel(parcel), parcel.readInt())

        override fun newArray(size: Int): Array<ChatSquareDto?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChatSquareDto> = Creator()
    }
}
