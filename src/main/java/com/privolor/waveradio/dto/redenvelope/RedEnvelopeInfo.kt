/*
 * Carries a red envelope's point amount, live id and target user id, read from JSON by Gson and
 * passed as a Parcelable.
 */
package com.privolor.waveradio.dto.redenvelope

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class RedEnvelopeInfo(
    @SerializedName("point") val point: Int,
    @SerializedName("live_id") val liveId: String,
    @SerializedName("to_user_id") val toUserId: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(point)
        parcel.writeString(liveId)
        parcel.writeString(toUserId)
    }

    companion object CREATOR : Parcelable.Creator<RedEnvelopeInfo> {
        override fun createFromParcel(parcel: Parcel): RedEnvelopeInfo {
            // Arguments are evaluated left to right, which matches the write order of point,
            // liveId, toUserId. Each !! throws if its string reads back as null.
            return RedEnvelopeInfo(parcel.readInt(), parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<RedEnvelopeInfo?> {
            return arrayOfNulls(size)
        }
    }
}
