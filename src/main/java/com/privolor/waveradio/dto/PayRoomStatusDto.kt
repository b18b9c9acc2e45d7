/*
 * Carries one integer status, read by Gson from the JSON field "status", and writes it to and
 * reads it from a Parcel by hand.
 */
package com.privolor.waveradio.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PayRoomStatusDto(
    @SerializedName("status") val status: Int
): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PayRoomStatusDto> {
            override fun createFromParcel(parcel: Parcel): PayRoomStatusDto {
                // Reads back the single int that writeToParcel wrote; a new field must be written
                // and read in the same order in both.
                return PayRoomStatusDto(parcel.readInt())
            }

            override fun newArray(size: Int): Array<PayRoomStatusDto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
