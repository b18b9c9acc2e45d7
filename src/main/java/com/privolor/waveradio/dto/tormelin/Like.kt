/*
 * Pairs a count with an is_liked flag; Gson fills both from JSON, and the object can be passed
 * between Android components as a Parcelable.
 */
package com.privolor.waveradio.dto.tormelin

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Like(
    @SerializedName(value = "number")
    val number: Int,
    @SerializedName(value = "is_liked")
    val isLiked: Boolean,
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(number)
        // The flag is written as 1 or 0 after number. createFromParcel reads in the same order and
        // treats any nonzero int as true.
        parcel.writeInt(if (isLiked) 1 else 0)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<Like> {
            override fun createFromParcel(parcel: Parcel): Like {
                return Like(
                    number = parcel.readInt(),
                    isLiked = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Like?> {
                return arrayOfNulls(size)
            }
        }
    }
}
