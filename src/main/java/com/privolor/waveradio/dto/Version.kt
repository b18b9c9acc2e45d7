/*
 * Holds the latest and minimum version strings from JSON, parcelled as two strings with latest
 * first.
 */
package com.privolor.waveradio.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Version(

    @SerializedName("latest")
    val latest: String,

    @SerializedName("min")
    val min: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(latest)
        dest.writeString(min)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Version> = object : Parcelable.Creator<Version> {
            override fun createFromParcel(source: Parcel): Version {
                // Both reads use !!, so a null string in the parcel throws instead of building a
                // Version.
                return Version(
                    latest = source.readString()!!,
                    min = source.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Version?> {
                return arrayOfNulls(size)
            }
        }
    }
}
