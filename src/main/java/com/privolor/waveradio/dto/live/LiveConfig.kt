/*
 * Holds live-streaming settings read from JSON through the Gson field names and carries them
 * between Android components as a Parcelable. writeToParcel writes the fields in one fixed order.
 * Each list is written as its size followed by its elements, and each boolean as the int 1 or 0.
 * CREATOR.createFromParcel reads everything back in exactly that order, so any added, removed or
 * reordered field must change both methods together.
 */
package com.privolor.waveradio.dto.live

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class LiveConfig(
    @SerializedName("categories") val categories: List<Category>,
    @SerializedName("maximum_streaming_time_sec") val maxStreamingTimeInSec: Long,
    @SerializedName("extendable") val extendable: Boolean,
    @SerializedName("stickers") val stickers: List<StickerDto>,
    @SerializedName("allow_welcome_mode") val allowWelcomeMode: Boolean,
    @SerializedName("allow_pay_room") val allowPayRoom: Boolean,
    @SerializedName("allow_private_room") val allowPrivateRoom: Boolean,
    @SerializedName("card_frame_infos") val cardFrameInfoList: List<FrameInfo>,
): Parcelable {
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<LiveConfig> = object : Parcelable.Creator<LiveConfig> {
            // List(n) runs its builder once per index, so each element creator consumes one record
            // in turn. For example, a leading size of 2 reads two Category records before the long
            // is read.
            override fun createFromParcel(parcel: Parcel) = LiveConfig(
                categories = List(parcel.readInt()) { parcelableCreator<Category>().createFromParcel(parcel) },
                maxStreamingTimeInSec = parcel.readLong(),
                extendable = parcel.readInt() != 0,
                stickers = List(parcel.readInt()) { StickerDto.CREATOR.createFromParcel(parcel) },
                allowWelcomeMode = parcel.readInt() != 0,
                allowPayRoom = parcel.readInt() != 0,
                allowPrivateRoom = parcel.readInt() != 0,
                cardFrameInfoList = List(parcel.readInt()) { FrameInfo.CREATOR.createFromParcel(parcel) },
            )

            // Returns an array of nulls that the framework fills in itself.
            override fun newArray(size: Int) = arrayOfNulls<LiveConfig>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            // The size goes before the elements so the reader knows how many to read. An empty
            // list writes only 0.
            writeInt(categories.size)
            categories.forEach { it.writeToParcel(this, flags) }
            writeLong(maxStreamingTimeInSec)
            writeInt(if (extendable) 1 else 0)
            writeInt(stickers.size)
            stickers.forEach { it.writeToParcel(this, flags) }
            writeInt(if (allowWelcomeMode) 1 else 0)
            writeInt(if (allowPayRoom) 1 else 0)
            writeInt(if (allowPrivateRoom) 1 else 0)
            writeInt(cardFrameInfoList.size)
            cardFrameInfoList.forEach { it.writeToParcel(this, flags) }
        }
    }
}
