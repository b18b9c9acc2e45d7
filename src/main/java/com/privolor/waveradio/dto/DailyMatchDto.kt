/*
 * Holds a DailyMatchState that Gson fills from the JSON "status" field, and parcels it by the enum
 * constant's name.
 */
package com.privolor.waveradio.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DailyMatchDto(
    @SerializedName("status")
    val status: DailyMatchState
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(status.name)
        }
    }

    companion object CREATOR : Parcelable.Creator<DailyMatchDto> {
        override fun createFromParcel(parcel: Parcel): DailyMatchDto = with(parcel) {
            // valueOf turns the written name back into the constant and throws if no constant has
            // that name.
            DailyMatchDto(
                status = DailyMatchState.valueOf(readString()!!)
            )
        }

        override fun newArray(size: Int): Array<DailyMatchDto?> = arrayOfNulls(size)
    }
}
