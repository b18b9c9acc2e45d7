/*
 * Gift id with a count, parceled as a string followed by a long.
 */
package com.privolor.waveradio.dto.collections.gift

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ResultGift(
    @SerializedName("gift_id") val giftId: String,
    val count: Long
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(giftId)
        parcel.writeLong(count)
    }

    companion object CREATOR : Parcelable.Creator<ResultGift> {
        override fun createFromParcel(parcel: Parcel): ResultGift {
            // Kotlin evaluates arguments left to right, so the string is read before the long,
            // matching the write order.
            return ResultGift(parcel.readString()!!, parcel.readLong())
        }

        override fun newArray(size: Int): Array<ResultGift?> {
            return arrayOfNulls(size)
        }
    }

}
