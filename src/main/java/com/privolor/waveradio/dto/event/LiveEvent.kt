/*
 * Holds one live event, filled by Gson from the JSON keys in its annotations and passed between
 * Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must handle the
 * seven fields in the same order, since a Parcel is read back in sequence with no field names.
 */
package com.privolor.waveradio.dto.event

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

data class LiveEvent(
    @SerializedName("id")
    val id: String,
    @SerializedName("start_time")
    val startTime: Date,
    @SerializedName("end_time")
    val endTime: Date,
    @SerializedName("icon_url")
    val iconUrl: Uri,
    @SerializedName("web_url")
    val webUrl: String,
    @SerializedName("rank")
    val rank: Int,
    @SerializedName("rank_display_style")
    val rankDisplayStyle: Int
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveEvent> = object : Parcelable.Creator<LiveEvent> {
            // Reads values in the order writeToParcel wrote them; the !! calls throw if a string
            // or the Uri comes back null.
            override fun createFromParcel(parcel: Parcel) = LiveEvent(
                parcel.readString()!!,
                parcel.readSerializable() as Date,
                parcel.readSerializable() as Date,
                parcel.readParcelable<Uri>(LiveEvent::class.java.classLoader)!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt()
            )

            override fun newArray(size: Int) = arrayOfNulls<LiveEvent>(size)
        }
    }

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeSerializable(startTime)
        parcel.writeSerializable(endTime)
        // The Uri is written as a nested parcelable, so it must be read back with readParcelable
        // and a class loader.
        parcel.writeParcelable(iconUrl, flags)
        parcel.writeString(webUrl)
        parcel.writeInt(rank)
        parcel.writeInt(rankDisplayStyle)
    }
}
