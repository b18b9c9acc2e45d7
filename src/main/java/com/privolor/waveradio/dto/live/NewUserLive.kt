/*
 * Carries one live identifier, mapped by Gson from the JSON key live_id, and passes it between
 * Android components through a Parcel that holds a single string.
 */
package com.privolor.waveradio.dto.live

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class NewUserLive constructor(
    @SerializedName("live_id") val liveId: String,
) : Parcelable {
    /**
     * Reads the string that writeToParcel writes; the !! throws if the parcel holds a null at that
     * slot.
     */
    constructor(source: Parcel) : this(
        source.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(liveId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewUserLive> = object : Parcelable.Creator<NewUserLive> {
            override fun createFromParcel(source: Parcel): NewUserLive = NewUserLive(source)
            override fun newArray(size: Int): Array<NewUserLive?> = arrayOfNulls(size)
        }
    }
}
