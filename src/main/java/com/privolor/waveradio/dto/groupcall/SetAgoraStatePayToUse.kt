/*
 * Parcelable, Gson-serialisable pair of a mode, default 1, and a pay flag sent as
 * pay_to_groupcall, default true. The parcel stores the mode first and then the flag as 1 or 0.
 * The Parcel constructor reads them back in that order and treats any non-zero int as true, so
 * both sides must keep the same order.
 */
package com.privolor.waveradio.dto.groupcall

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SetAgoraStatePayToUse(
    val mode: Int = 1,
    @SerializedName("pay_to_groupcall")
    val payToUse: Boolean = true
):Parcelable
{
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(mode)
        parcel.writeInt(if (payToUse) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SetAgoraStatePayToUse> {
        override fun createFromParcel(parcel: Parcel): SetAgoraStatePayToUse {
            return SetAgoraStatePayToUse(parcel)
        }

        override fun newArray(size: Int): Array<SetAgoraStatePayToUse?> {
            return arrayOfNulls(size)
        }
    }
}
