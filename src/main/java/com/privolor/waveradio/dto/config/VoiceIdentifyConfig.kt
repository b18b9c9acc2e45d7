/*
 * Holds two enable flags, which Gson fills from the JSON keys "icon" and "banner", and passes them
 * through a Parcel as two ints.
 */
package com.privolor.waveradio.dto.config

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VoiceIdentifyConfig(
        @SerializedName("icon")
        val iconEnable: Boolean,
        @SerializedName("banner")
        val bannerEnable: Boolean,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The icon flag is written first and the banner flag second, and the creator reads them by
        // position, so swapping these lines would swap the flags.
        parcel.writeInt(if (iconEnable) 1 else 0)
        parcel.writeInt(if (bannerEnable) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VoiceIdentifyConfig> {
        override fun createFromParcel(parcel: Parcel): VoiceIdentifyConfig {
            return VoiceIdentifyConfig(
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<VoiceIdentifyConfig?> {
            return arrayOfNulls(size)
        }
    }
}
