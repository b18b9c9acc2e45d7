/*
 * Holds a start time as a Long plus a title and description, mapped by Gson to JSON keys and
 * passed between components as a Parcelable whose write and read order must match.
 */
package com.privolor.waveradio.dto.liveschedules

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class IxroRixBody(
    @SerializedName("start_time")
    val startTime: Long,
    @SerializedName("title")
    val title: String,
    @SerializedName("description")
    val description: String,
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(startTime)
        dest.writeString(title)
        dest.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IxroRixBody> = object : Parcelable.Creator<IxroRixBody> {
            override fun createFromParcel(source: Parcel): IxroRixBody {
                // Arguments follow the write order of long, title, description; swapping the two
                // strings would still compile but exchange their values.
                return IxroRixBody(source.readLong(), source.readString()!!, source.readString()!!)
            }

            override fun newArray(size: Int): Array<IxroRixBody?> {
                return arrayOfNulls(size)
            }
        }
    }
}
