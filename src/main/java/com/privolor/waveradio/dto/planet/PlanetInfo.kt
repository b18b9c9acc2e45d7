/*
 * Holds three integer limits read from the max_quota, max_live_seconds and quota JSON fields, and
 * passes them through a Parcel. writeToParcel and createFromParcel use the same field order
 * because Parcel ints carry no names, so swapping the order on one side would mix up the values
 * without any error.
 */
package com.privolor.waveradio.dto.planet

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PlanetInfo(
    @SerializedName("max_quota")
    val maxQuota:Int,
    @SerializedName("max_live_seconds")
    val maxLiveSeconds:Int,
    @SerializedName("quota")
    val quota:Int) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(maxQuota)
            parcel.writeInt(maxLiveSeconds)
            parcel.writeInt(quota)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<PlanetInfo> {
            override fun createFromParcel(parcel: Parcel): PlanetInfo {
                return PlanetInfo(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<PlanetInfo?> {
                return arrayOfNulls(size)
            }
        }
}
