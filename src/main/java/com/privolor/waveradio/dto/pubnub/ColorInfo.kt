/*
 * Describes one colour entry, a colour string with ratio and opacity floats, read from JSON and
 * passed through a Parcel in field order. EnterLive.Animation writes lists of these back to back,
 * so each instance must write and read exactly one string and two floats.
 */
package com.privolor.waveradio.dto.pubnub

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ColorInfo (
    @SerializedName("color")
    val color:String,
    @SerializedName("ratio")
    val ratio:Float,
    @SerializedName("opacity")
    val opacity:Float
) : Parcelable{
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(color)
        parcel.writeFloat(ratio)
        parcel.writeFloat(opacity)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Replaces the data-class toString so that the output names only these three fields and starts
     * with a space.
     */
    override fun toString(): String {
        return " color: $color, ratio: $ratio, opacity: $opacity"
    }

    companion object CREATOR : Parcelable.Creator<ColorInfo> {
        override fun createFromParcel(parcel: Parcel): ColorInfo {
            return ColorInfo(
                parcel.readString()!!,
                parcel.readFloat(),
                parcel.readFloat()
            )
        }

        override fun newArray(size: Int): Array<ColorInfo?> {
            return arrayOfNulls(size)
        }
    }
}
