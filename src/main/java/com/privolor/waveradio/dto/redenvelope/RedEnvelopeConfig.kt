/*
 * Holds red envelope settings read from JSON through Gson field names and passed between Android
 * components as a Parcelable. The writer and the reader must use the same order: minimum point,
 * option count, each option, then the rules URL.
 */
package com.privolor.waveradio.dto.redenvelope

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "min_pint" fills minPoint, so the JSON must use that exact spelling.
 */
class RedEnvelopeConfig(
    @SerializedName("min_pint") val minPoint: Int,
    @SerializedName("point_options") val pointOptions: List<Int>,
    @SerializedName("rules_url") val rulesUrl: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(this.minPoint)
        // The count goes before the elements so the reader knows how many ints follow. For
        // example, [10, 50] is written as 2, 10, 50.
        parcel.writeInt(this.pointOptions.size)
        this.pointOptions.forEach {
            parcel.writeInt(it)
        }
        parcel.writeString(this.rulesUrl)
    }

    companion object CREATOR : Parcelable.Creator<RedEnvelopeConfig> {
        override fun createFromParcel(parcel: Parcel): RedEnvelopeConfig {
            val minPoint = parcel.readInt()
            val pointOptionSize = parcel.readInt()
            val pointOptions= mutableListOf<Int>()
            for (i in 0 until pointOptionSize) {
                pointOptions.add(parcel.readInt())
            }
            val rulesUrl = parcel.readString()
            // The !! throws if the rules URL reads back as null.
            return RedEnvelopeConfig(minPoint, pointOptions, rulesUrl!!)
        }

        override fun newArray(size: Int): Array<RedEnvelopeConfig?> {
            return arrayOfNulls(size)
        }
    }
}
