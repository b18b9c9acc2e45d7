/*
 * Holds a gift id with two Long counts, read from JSON by Gson and passed between Android
 * components as a Parcelable. writeToParcel and createFromParcel must use the same field order:
 * id, count, displayCount.
 */
package com.privolor.waveradio.dto.gift

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

@SuppressLint("ParcelCreator")
data class GiftCount(val id: String, val count: Long, @SerializedName("display_count") val displayCount: Long) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeLong(count)
        out.writeLong(displayCount)
    }

    companion object CREATOR : Parcelable.Creator<GiftCount> {
        override fun createFromParcel(parcel: Parcel): GiftCount {
            // Fields are read in the order they were written; the !! throws if the parcel held a
            // null string where id belongs.
            return GiftCount(parcel.readString()!!, parcel.readLong(), parcel.readLong())
        }
        override fun newArray(size: Int): Array<GiftCount?> {
            return arrayOfNulls(size)
        }
    }
}
