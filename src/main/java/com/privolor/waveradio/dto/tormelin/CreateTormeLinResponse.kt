/*
 * Wraps the single id string that Gson reads from the id key, and makes it Parcelable so it can be
 * passed between Android components.
 */
package com.privolor.waveradio.dto.tormelin

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CreateTormeLinResponse(
    @SerializedName("id")
    val id: String,
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<CreateTormeLinResponse> {
            override fun createFromParcel(parcel: Parcel): CreateTormeLinResponse {
                // The id is read with !!, so a parcel holding a null string here throws
                // NullPointerException instead of producing a response.
                return CreateTormeLinResponse(
                    id = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<CreateTormeLinResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
