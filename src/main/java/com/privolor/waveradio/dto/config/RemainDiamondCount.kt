/*
 * Holds one remaining-diamond count, read by Gson from the JSON key remain_diamond_count, and
 * carries it across an Android Parcel as a single int.
 */
package com.privolor.waveradio.dto.config

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class RemainDiamondCount(
    @SerializedName("remain_diamond_count")
    val remainDiamondCount: Int
): Parcelable {
    /**
     * Reads back the one int that writeToParcel writes.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(remainDiamondCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RemainDiamondCount> {
        override fun createFromParcel(parcel: Parcel): RemainDiamondCount {
            return RemainDiamondCount(parcel)
        }

        override fun newArray(size: Int): Array<RemainDiamondCount?> {
            return arrayOfNulls(size)
        }
    }
}
