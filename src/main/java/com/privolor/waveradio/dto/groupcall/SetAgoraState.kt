/*
 * Parcelable holder of one integer mode. writeToParcel and the Parcel constructor write and read
 * that single int, and CREATOR rebuilds instances from a parcel or makes null-filled arrays.
 */
package com.privolor.waveradio.dto.groupcall

import android.os.Parcel
import android.os.Parcelable

data class SetAgoraState(
    val mode: Int
):Parcelable
{
    constructor(parcel: Parcel) : this(
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(mode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SetAgoraState> {
        override fun createFromParcel(parcel: Parcel): SetAgoraState {
            return SetAgoraState(parcel)
        }

        override fun newArray(size: Int): Array<SetAgoraState?> {
            return arrayOfNulls(size)
        }
    }
}
