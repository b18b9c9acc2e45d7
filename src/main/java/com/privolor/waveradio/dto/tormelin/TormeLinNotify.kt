/*
 * Carries a notify flag together with the id it refers to, read from JSON and passed between
 * components as a Parcelable.
 */
package com.privolor.waveradio.dto.tormelin

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TormeLinNotify(
    @SerializedName("notify")
    val notify: Boolean,
    @SerializedName("tormelin_id")
    val tormeLinId: String
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flag is stored as an int, 1 for true and 0 for false, and any nonzero int reads back
        // as true.
        parcel.writeInt(if (notify) 1 else 0)
        parcel.writeString(tormeLinId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * Builds a new placeholder on each call, with notify set to false.
         */
        fun empty(): TormeLinNotify = TormeLinNotify(false, "")

        @JvmField
        val CREATOR: Parcelable.Creator<TormeLinNotify> = object : Parcelable.Creator<TormeLinNotify> {
            override fun createFromParcel(parcel: Parcel): TormeLinNotify {
                return TormeLinNotify(parcel)
            }

            override fun newArray(size: Int): Array<TormeLinNotify?> {
                return arrayOfNulls(size)
            }
        }
    }
}
