/*
 * Carries one enable flag, which Gson fills from the JSON key "is_enabled", and passes it through
 * a Parcel as an int.
 */
package com.privolor.waveradio.dto.config

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VideoLiveSetting(
        @SerializedName("is_enabled")
        val isEnabled: Boolean,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flag is written as 1 or 0, and createFromParcel reads any nonzero int back as true.
        parcel.writeInt(if (isEnabled) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VideoLiveSetting> {
        override fun createFromParcel(parcel: Parcel): VideoLiveSetting {
            return VideoLiveSetting(parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<VideoLiveSetting?> {
            return arrayOfNulls(size)
        }
    }
}
