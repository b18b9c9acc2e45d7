/*
 * Carries a check result parsed by Gson from the status, live_id and groupcall_token fields, and
 * passes it between Android components as a Parcelable. The status is parcelled as its enum
 * constant name and read back with valueOf, so the three strings must be written and read in the
 * same order.
 */
package com.privolor.waveradio.dto.planet

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PlanetCheckInfo(
    @SerializedName("status")
    val status : CheckStatus,
    @SerializedName("live_id")
    val liveId : String,
    @SerializedName("groupcall_token")
    val groupCallToken : String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes the constant name, such as Joined, rather than its JSON value of 0 or 1, and
        // createFromParcel maps that name back with valueOf.
        parcel.writeString(status.name)
        parcel.writeString(liveId)
        parcel.writeString(groupCallToken)
    }

    override fun describeContents(): Int {
        return 0
    }

    val isJoined : Boolean
        get() = status == CheckStatus.Joined

    enum class CheckStatus {
        @SerializedName("0")
        Waiting,
        @SerializedName("1")
        Joined,
    }

    companion object CREATOR : Parcelable.Creator<PlanetCheckInfo> {
        override fun createFromParcel(parcel: Parcel): PlanetCheckInfo {
            return PlanetCheckInfo(
                CheckStatus.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PlanetCheckInfo?> {
            return arrayOfNulls(size)
        }
    }
}
