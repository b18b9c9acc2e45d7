/*
 * Holds a stream entry that Gson decodes, made of a numeric provider and a URL string, and passes
 * it through a Parcel as the int followed by the string.
 */
package com.privolor.waveradio.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class StreamUrlDto(
    @SerializedName("provider")
    val provider: Int,
    @SerializedName("url")
    val url: String,
) : Parcelable {
    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(provider)
        out.writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StreamUrlDto> = object : Parcelable.Creator<StreamUrlDto> {
            override fun createFromParcel(parcel: Parcel): StreamUrlDto {
                // Reads the int before the string to match writeToParcel, since any other order
                // would misread the data.
                return StreamUrlDto(
                    parcel.readInt(),
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<StreamUrlDto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
