/*
 * Describes an event with an id, an order, web and icon URLs, and a start and end time, filled
 * from JSON by Gson. It writes the fields to a Parcel in declaration order, and the companion
 * creator reads them back in that same order.
 */
package com.privolor.waveradio.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

data class EventDto(
    val id: String,
    val order: Int,
    @SerializedName("web_url")
    val webUrl: String,
    @SerializedName("icon_url")
    val iconUrl: String,
    @SerializedName("start_time")
    val startTime: Date,
    @SerializedName("end_time")
    val endTime: Date
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeInt(order)
        out.writeString(webUrl)
        out.writeString(iconUrl)
        // The dates are written with Java serialization rather than as primitives, and
        // createFromParcel casts them back to Date.
        out.writeSerializable(startTime)
        out.writeSerializable(endTime)
    }

    companion object CREATOR : Parcelable.Creator<EventDto> {
        override fun createFromParcel(parcel: Parcel): EventDto {
            // The !! reads rely on writeToParcel having written non-null strings, which the
            // non-null property types guarantee, and the reads must keep the order: id, order, web
            // URL, icon URL, start, then end.
            return EventDto(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readSerializable() as Date,
                parcel.readSerializable() as Date
            )
        }

        override fun newArray(size: Int): Array<EventDto?> {
            return arrayOfNulls(size)
        }
    }
}
