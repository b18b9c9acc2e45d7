/*
 * Wraps a single streaming server IP string and parcels it. With no SerializedName, Gson matches
 * the JSON key to the property name streaming_server_ip itself.
 */
package com.privolor.waveradio.dto.live

import android.os.Parcel
import android.os.Parcelable

data class PublishLiveDebugDto(
    val streaming_server_ip: String
) : Parcelable {
    /**
     * The parcel must hold a non-null string at this slot, or the !! throws a
     * NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(streaming_server_ip)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PublishLiveDebugDto> =
            object : Parcelable.Creator<PublishLiveDebugDto> {
                override fun createFromParcel(parcel: Parcel): PublishLiveDebugDto {
                    return PublishLiveDebugDto(parcel)
                }

                override fun newArray(size: Int): Array<PublishLiveDebugDto?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
