/*
 * Holds three feature switches, which Gson fills from the JSON keys "all", "redblue" and "racing",
 * and passes them through a Parcel as ints in declaration order.
 */
package com.privolor.waveradio.dto.config

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class WaveGameConfig(
        @SerializedName("all")
        val entrance: Boolean,
        @SerializedName("redblue")
        val redBlueEnable: Boolean,
        @SerializedName("racing")
        val racingEnable: Boolean,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each flag is written as 1 or 0, and the order must match the three reads by position in
        // createFromParcel.
        parcel.writeInt(if (entrance) 1 else 0)
        parcel.writeInt(if (redBlueEnable) 1 else 0)
        parcel.writeInt(if (racingEnable) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WaveGameConfig> {
        override fun createFromParcel(parcel: Parcel): WaveGameConfig {
            // Any nonzero int reads back as true, so a parcel holding 1, 0, 1 gives entrance and
            // racing on with red-blue off.
            return WaveGameConfig(
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<WaveGameConfig?> {
            return arrayOfNulls(size)
        }
    }
}
