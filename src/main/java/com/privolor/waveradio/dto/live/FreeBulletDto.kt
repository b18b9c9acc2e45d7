/*
 * Holds four free-use counts that Gson maps from the JSON keys "0" to "3". It passes between
 * Android components as a Parcelable by writing and reading the four ints in one fixed order.
 */
package com.privolor.waveradio.dto.live

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class FreeBulletDto(
    @SerializedName("0") val originalFreeCount: Int,
    @SerializedName("1") val royalFreeCount: Int,
    //对所有房间都可以使用的贵族特权
    @SerializedName("2") val allRoomFreeCount: Int,
    @SerializedName("3") val redFreeCount: Int
) : Parcelable {
    /**
     * Reads must follow writeToParcel's order exactly, because the parcel carries no field names
     * and swapping two reads silently swaps the counts.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(originalFreeCount)
        parcel.writeInt(royalFreeCount)
        parcel.writeInt(allRoomFreeCount)
        parcel.writeInt(redFreeCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit the static CREATOR field that Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<FreeBulletDto> {
        override fun createFromParcel(parcel: Parcel): FreeBulletDto {
            return FreeBulletDto(parcel)
        }

        override fun newArray(size: Int): Array<FreeBulletDto?> {
            return arrayOfNulls(size)
        }
    }
}
