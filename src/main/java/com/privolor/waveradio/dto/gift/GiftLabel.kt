/*
 * Holds a key string and a color string, read from JSON by Gson and written to a Parcel as two
 * strings, key first.
 */
package com.privolor.waveradio.dto.gift

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

@SuppressLint("ParcelCreator")
data class GiftLabel(@SerializedName("key") val key: String, @SerializedName("color") val color: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(key)
        out.writeString(color)
    }

    companion object CREATOR : Parcelable.Creator<GiftLabel> {
        override fun createFromParcel(parcel: Parcel): GiftLabel {
            // Both reads follow the write order, key then color; either !! throws if the matching
            // string was written as null.
            return GiftLabel(parcel.readString()!!, parcel.readString()!!)
        }
        override fun newArray(size: Int): Array<GiftLabel?> {
            return arrayOfNulls(size)
        }
    }
}
