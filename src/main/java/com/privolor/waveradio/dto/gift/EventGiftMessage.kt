/*
 * Holds a gift event: message text and colors, seats, an optional end time and optional background
 * and border color lists. It crosses Android process or component boundaries through a
 * hand-written Parcel format. writeToParcel writes the fields in a fixed order, and
 * Creator.createFromParcel reads them back in exactly that order, so any change to one must be
 * mirrored in the other. Nested RichI18NDto, ColorInfo and GroupCallSeat values write themselves
 * inline into the same parcel, and the SerializedName keys map the JSON field names.
 */
package com.privolor.waveradio.dto.gift

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.groupcall.GroupCallSeat
import com.privolor.waveradio.dto.pubnub.ColorInfo

import java.time.Instant
import java.util.ArrayList
import kotlinx.parcelize.parcelableCreator

data class EventGiftMessage(
    @SerializedName("display_type") val displayType: Int,
    @SerializedName("gift_id") val giftId: String,
    @SerializedName("send_msg") val sendMessage: RichI18NDto,
    @SerializedName("send_msg_background_color") val sendMessageBackgroundColor: String,
    @SerializedName("send_msg_background_opacity") val sendMessageOpacity: Float,
    @SerializedName("background") val background: List<ColorInfo>?,
    @SerializedName("seats") val seats: List<GroupCallSeat>,
    @SerializedName("end_time") val endTime: Instant?,
    @SerializedName("border") val border: List<ColorInfo>?,
) : Parcelable {
    override fun describeContents() = 0

    // Nullable lists are written as a 0/1 presence flag, followed by size and items when present.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(displayType)
        parcel.writeString(giftId)
        // sendMessage is written with no null marker, so the reader calls the RichI18NDto creator
        // directly at this same position.
        sendMessage.writeToParcel(parcel, flags)
        parcel.writeString(sendMessageBackgroundColor)
        parcel.writeFloat(sendMessageOpacity)
        if (background == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(background.size)
            background.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        // seats is never null, so only its size comes before the items, and an empty list writes
        // just 0.
        parcel.writeInt(seats.size)
        seats.forEach { it.writeToParcel(parcel, flags) }
        // endTime goes through Java serialization, so a null Instant round-trips as null.
        parcel.writeSerializable(endTime)
        if (border == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(border.size)
            border.forEach { it.writeToParcel(parcel, flags) }
        }
    }

    /**
     * If any order or type differs from writeToParcel, every later read is shifted and returns the
     * wrong values.
     */
    class Creator : Parcelable.Creator<EventGiftMessage> {
        override fun createFromParcel(parcel: Parcel): EventGiftMessage {
            val displayType = parcel.readInt()
            // The !! throws if a null string was read, which the non-null property prevents when
            // the data came from writeToParcel.
            val giftId = parcel.readString()!!
            val sendMessage = parcelableCreator<RichI18NDto>().createFromParcel(parcel)
            val sendMessageBackgroundColor = parcel.readString()!!
            val sendMessageOpacity = parcel.readFloat()
            // A flag of 0 means null, and any other value means present. For example, flag 1 then
            // size 2 reads two ColorInfo entries.
            val background = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                // The list is presized to the stored count so that adding the items never grows
                // it.
                ArrayList<ColorInfo>(size).apply {
                    repeat(size) { this.add(ColorInfo.CREATOR.createFromParcel(parcel)) }
                }
            }
            val seatCount = parcel.readInt()
            val seats = ArrayList<GroupCallSeat>(seatCount).apply {
                repeat(seatCount) { this.add(parcelableCreator<GroupCallSeat>().createFromParcel(parcel)) }
            }
            // The nullable cast accepts a null endTime, but a serialized object that is not an
            // Instant throws ClassCastException.
            val endTime = parcel.readSerializable() as Instant?
            val border = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                ArrayList<ColorInfo>(size).apply {
                    repeat(size) { this.add(ColorInfo.CREATOR.createFromParcel(parcel)) }
                }
            }
            return EventGiftMessage(
                displayType,
                giftId,
                sendMessage,
                sendMessageBackgroundColor,
                sendMessageOpacity,
                background,
                seats,
                endTime,
                border,
            )
        }

        /**
         * Returns an array of the requested size with every slot null, for Android to fill.
         */
        override fun newArray(size: Int): Array<EventGiftMessage?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EventGiftMessage> = Creator()
    }
}
