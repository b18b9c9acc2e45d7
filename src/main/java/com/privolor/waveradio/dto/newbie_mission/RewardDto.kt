/*
 * Holds a reward's JSON fields: a received flag, two RichI18NDto messages, a gift id, an image URL
 * and an order number. It is Parcelable: writeToParcel writes them in a fixed order, and the
 * Parcel constructor reads them back in that same order.
 */
package com.privolor.waveradio.dto.newbie_mission

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.gift.RichI18NDto
import kotlinx.parcelize.parcelableCreator

data class RewardDto(
    @SerializedName("has_received")
    val hasReceived: Boolean,
    @SerializedName("msg")
    val msg: RichI18NDto,
    @SerializedName("sub_msg")
    val subMsg: RichI18NDto,
    @SerializedName("gift_id")
    val giftId: String,
    @SerializedName("image_url")
    val imageUrl: String,
    @SerializedName("gift_order")
    val giftOrder: Int
): Parcelable {

    /**
     * The flag is read as an int: 1 gives true and 0 gives false, matching writeToParcel, and any
     * other non-zero value also gives true.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt() != 0,
            parcelableCreator<RichI18NDto>().createFromParcel(parcel),
            parcelableCreator<RichI18NDto>().createFromParcel(parcel),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (hasReceived) 1 else 0)
        // Both messages write themselves inline, so their lengths decide where giftId starts in
        // the parcel.
        msg.writeToParcel(parcel, flags)
        subMsg.writeToParcel(parcel, flags)
        parcel.writeString(giftId)
        parcel.writeString(imageUrl)
        parcel.writeInt(giftOrder)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RewardDto> {
            override fun createFromParcel(parcel: Parcel): RewardDto {
                return RewardDto(parcel)
            }

            override fun newArray(size: Int): Array<RewardDto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
