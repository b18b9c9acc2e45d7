/*
 * Holds the single final_video_url string that Gson serializes, and makes it Parcelable so it can
 * be passed between Android components.
 */
package com.privolor.waveradio.dto.tormelin

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PublishTormeLinRequestBody(
    @SerializedName("final_video_url")
    val finalVideoUrl: String,
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(finalVideoUrl)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<PublishTormeLinRequestBody> {
            override fun createFromParcel(parcel: Parcel): PublishTormeLinRequestBody {
                // The value is read with !!, so a null string written into the parcel throws
                // NullPointerException on reading.
                return PublishTormeLinRequestBody(
                    finalVideoUrl = parcel.readString()!!,
                )
            }

            override fun newArray(size: Int): Array<PublishTormeLinRequestBody?> {
                return arrayOfNulls(size)
            }
        }
    }
}
