/*
 * Holds a single flag from the JSON key is_baggage_mission_enabled that says whether the baggage
 * mission is on; a Kotlin call that omits it gets false.
 */
package com.privolor.waveradio.dto.config

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MissionConfig(
    @SerializedName("is_baggage_mission_enabled") val isBagMissionEnabled: Boolean = false
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The flag travels as an int, 1 for true and 0 for false, and createFromParcel treats any
        // non-zero value as true.
        out.writeInt(if (isBagMissionEnabled) 1 else 0)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<MissionConfig> {
            override fun createFromParcel(parcel: Parcel): MissionConfig {
                return MissionConfig(parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<MissionConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}
