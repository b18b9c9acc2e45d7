/*
 * Describes one chat square room (id, title, last update time and messenger) as read by Gson, and
 * carries it through a Parcel. Two rooms are equal only when all four fields match; the parcel
 * layout is id, title, date, then the messenger's own fields, and Creator reads it back in that
 * order.
 */
package com.privolor.waveradio.dto.message.chatsquare

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.message.MessengerDto
import java.util.Date

data class ChatSquareRoomDto(
    @SerializedName("id")
    val id : String,

    @SerializedName("title")
    val title: String,

    @SerializedName("updated_at")
    val updatedAt: Date,

    @SerializedName("messenger")
    val messenger: MessengerDto,

) : Parcelable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing exact classes turns away null and any other type before the cast below.
        if (ChatSquareRoomDto::class.java != other?.javaClass) return false

        other as ChatSquareRoomDto

        if (id != other.id) return false
        if (title != other.title) return false
        if (updatedAt != other.updatedAt) return false
        if (messenger != other.messenger) return false

        return true
    }

    // title is left out of the hash; equal objects still hash alike
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + updatedAt.hashCode()
        result = 31 * result + messenger.hashCode()
        return result
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int): Unit = out.run {
        writeString(id)
        writeString(title)
        // The Date is stored through Java serialization, which Creator undoes with
        // readSerializable and a cast.
        writeSerializable(updatedAt)
        messenger.writeToParcel(this, flags)
    }

    class Creator : Parcelable.Creator<ChatSquareRoomDto> {
        /**
         * The non-null assertions throw if a null string is read; writeToParcel never writes one,
         * since id and title are non-null.
         */
        override fun createFromParcel(parcel: Parcel): ChatSquareRoomDto = ChatSquareRoomDto(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readSerializable() as Date,
            MessengerDto.CREATOR.createFromParcel(parcel)
        )
        override fun newArray(size: Int): Array<ChatSquareRoomDto?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChatSquareRoomDto> = Creator()
    }
}
