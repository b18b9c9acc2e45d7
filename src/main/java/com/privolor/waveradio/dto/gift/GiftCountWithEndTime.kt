/*
 * Pairs a gift id with an end Instant and an Int count, mapped from JSON keys by Gson and made
 * Parcelable by hand. writeToParcel and createFromParcel must keep the same order: id, endTime,
 * count.
 */
package com.privolor.waveradio.dto.gift

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.time.Instant

@SuppressLint("ParcelCreator")
data class GiftCountWithEndTime(val id: String, @SerializedName("end_time") val endTime: Instant, @SerializedName("count") val count: Int): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        // Instant has no Parcel primitive, so it is written with Java serialization.
        out.writeSerializable(endTime)
        out.writeInt(count)
    }

    companion object CREATOR : Parcelable.Creator<GiftCountWithEndTime> {
        override fun createFromParcel(parcel: Parcel): GiftCountWithEndTime {
            // The cast assumes the serialized slot holds an Instant; any other object throws
            // ClassCastException, and the count is read only after it.
            return GiftCountWithEndTime(parcel.readString()!!, parcel.readSerializable() as Instant, parcel.readInt())
        }
        override fun newArray(size: Int): Array<GiftCountWithEndTime?> {
            return arrayOfNulls(size)
        }
    }
}
