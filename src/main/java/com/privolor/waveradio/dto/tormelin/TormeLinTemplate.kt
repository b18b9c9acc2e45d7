/*
 * Describes a template by its id, video URL and cover URL. Gson fills it from JSON, and it is
 * Parcelable so it can be passed between Android components.
 */
package com.privolor.waveradio.dto.tormelin

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TormeLinTemplate(
    @SerializedName("id")
    val id: String,
    @SerializedName("video_url")
    val videoUrl: String,
    @SerializedName("cover_url")
    val coverUrl: String
): Parcelable {
    /**
     * Reads the three strings in the order writeToParcel writes them. A null read from the parcel
     * throws at !!, because every field is non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(videoUrl)
        parcel.writeString(coverUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TormeLinTemplate> = object : Parcelable.Creator<TormeLinTemplate> {
            override fun createFromParcel(parcel: Parcel): TormeLinTemplate {
                return TormeLinTemplate(parcel)
            }

            override fun newArray(size: Int): Array<TormeLinTemplate?> {
                return arrayOfNulls(size)
            }
        }
    }
}
