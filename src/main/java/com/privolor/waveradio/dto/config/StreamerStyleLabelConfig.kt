/*
 * Describes a streamer style label by color, i18n key and id. Gson fills it from JSON, and it
 * crosses a Parcel as three strings in a fixed order.
 */
package com.privolor.waveradio.dto.config

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class StreamerStyleLabelConfig(
    @SerializedName("color")
    val color :String,
    @SerializedName("i18n_key")
    val i18nKey : String,
    @SerializedName("id")
    val id : String
):Parcelable {
    /**
     * Reads the strings in the same order writeToParcel writes them: color, i18nKey, then id. The
     * !! throws if a null string comes back.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(color)
        parcel.writeString(i18nKey)
        parcel.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StreamerStyleLabelConfig> {
        override fun createFromParcel(parcel: Parcel): StreamerStyleLabelConfig {
            return StreamerStyleLabelConfig(parcel)
        }

        override fun newArray(size: Int): Array<StreamerStyleLabelConfig?> {
            return arrayOfNulls(size)
        }
    }

}
