/*
 * Describes a gift attached to a chat message, which holds an icon URL and optional background and
 * border color lists, and parcels it by hand. writeToParcel and createFromParcel must mirror each
 * other: the icon string comes first, then each list as a presence flag, its size and its
 * elements.
 */
package com.privolor.waveradio.dto.message

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.pubnub.ColorInfo

data class ChatMessageGift(
    @SerializedName("message_suffix_icon_url")
    val giftIconUrl: String,
    @SerializedName("background")
    val background: List<ColorInfo>?,
    @SerializedName("border")
    val border: List<ColorInfo>?,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(giftIconUrl)

        // A null list writes only 0. A present list writes 1, then its size, then each ColorInfo,
        // so an empty list stays distinct from null.
        if (background == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(background.size)
            for (background in background) background.writeToParcel(parcel, flags)
        }

        if (border == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(border.size)
            for (border in border) border.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<ChatMessageGift> {
        override fun createFromParcel(parcel: Parcel): ChatMessageGift {
            val giftIconUrl = parcel.readString()!!
            // background is read before the constructor call so that it comes off the parcel ahead
            // of border, which matches the write order.
            val background = if (parcel.readInt() != 0) {
                val len = parcel.readInt()
                // The size read from the parcel sets both the capacity and the loop count, so a
                // size of 2 reads two ColorInfo entries.
                ArrayList<ColorInfo>(len).apply {
                    for (i in 0 until len) add(ColorInfo.CREATOR.createFromParcel(parcel))
                }
            } else null
            return ChatMessageGift(
                giftIconUrl = giftIconUrl,
                background = background,
                border = if (parcel.readInt() != 0) {
                    val len = parcel.readInt()
                    ArrayList<ColorInfo>(len).apply {
                        for (i in 0 until len) add(ColorInfo.CREATOR.createFromParcel(parcel))
                    }
                } else {
                    null
                },
            )
        }

        override fun newArray(size: Int): Array<ChatMessageGift?> = arrayOfNulls(size)
    }
}
