/*
 * Describes a sticker by its id, image URL and text color, all strings from JSON, with the JSON
 * key color mapped to textColor. It is parcelled as three strings in the fixed order id, imageUrl,
 * textColor.
 */
package com.privolor.waveradio.dto.live

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class StickerDto(
    @SerializedName("id") val id: String,
    @SerializedName("image_url") val imageUrl: String,
    @SerializedName("color") val textColor: String
) : Parcelable {

    /**
     * Each read must follow writeToParcel's order, and a null string in any slot makes the !!
     * throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(imageUrl)
        parcel.writeString(textColor)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StickerDto> = object : Parcelable.Creator<StickerDto> {
            override fun createFromParcel(parcel: Parcel): StickerDto {
                return StickerDto(parcel)
            }

            override fun newArray(size: Int): Array<StickerDto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
