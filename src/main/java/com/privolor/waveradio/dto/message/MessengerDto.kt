/*
 * Passes a room's provider number between screens as a hand-written Parcelable holding a single
 * int.
 */
package com.privolor.waveradio.dto.message

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** Which pub/sub provider a room's messages come through. */
data class MessengerDto(@SerializedName("provider_v2") val providerV2: Int) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // That int is the whole parcel; createFromParcel reads it back with the same readInt, so
        // the two must stay in step.
        parcel.writeInt(providerV2)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MessengerDto> {
            override fun createFromParcel(parcel: Parcel) = MessengerDto(parcel.readInt())
            override fun newArray(size: Int) = arrayOfNulls<MessengerDto>(size)
        }
    }
}
