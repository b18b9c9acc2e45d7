/*
 * Carries three URL strings that Gson serializes under voice_url, video_url and cover_url, and
 * that can also be passed as a Parcelable.
 */
package com.privolor.waveradio.dto.tormelin

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CreateTormeLinRequestBody(
    @SerializedName("voice_url")
    val voiceUrl: String,
    @SerializedName("video_url")
    val videoUrl: String,
    @SerializedName("cover_url")
    val coverUrl: String,
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The strings are written in constructor order, and createFromParcel must read them back
        // in exactly this order or the three fields would swap.
        parcel.writeString(voiceUrl)
        parcel.writeString(videoUrl)
        parcel.writeString(coverUrl)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<CreateTormeLinRequestBody> {
            override fun createFromParcel(parcel: Parcel): CreateTormeLinRequestBody {
                // Each read is asserted with !!, so a null string in any slot throws
                // NullPointerException instead of building a body.
                return CreateTormeLinRequestBody(
                    voiceUrl = parcel.readString()!!,
                    videoUrl = parcel.readString()!!,
                    coverUrl = parcel.readString()!!,
                )
            }

            override fun newArray(size: Int): Array<CreateTormeLinRequestBody?> {
                return arrayOfNulls(size)
            }
        }
    }
}
