/*
 * Wraps one boolean from the JSON field "result" and parcels it as an int, 1 for true and 0 for
 * false. On reading, any nonzero int counts as true.
 */
package com.privolor.waveradio.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DJGroup(
    @SerializedName("result")
    val showDJGroup: Boolean
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (showDJGroup) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<DJGroup> {
        override fun createFromParcel(parcel: Parcel): DJGroup = DJGroup(
            parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<DJGroup?> = arrayOfNulls(size)
    }
}
