/*
 * Pairs a count with an is_commented flag; Gson fills both from JSON, and the object can be passed
 * between Android components as a Parcelable.
 */
package com.privolor.waveradio.dto.tormelin

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Comment(
    @SerializedName(value = "number")
    val number: Int,
    @SerializedName(value = "is_commented")
    val isCommented: Boolean,
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(number)
        // The flag travels as an int, 1 for true and 0 for false. createFromParcel reads number
        // first to match this order, and treats any nonzero int as true.
        parcel.writeInt(if (isCommented) 1 else 0)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<Comment> {
            override fun createFromParcel(parcel: Parcel): Comment {
                return Comment(
                    number = parcel.readInt(),
                    isCommented = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Comment?> {
                return arrayOfNulls(size)
            }
        }
    }
}
