/*
 * Holds a maximum streaming duration in seconds and whether it can be extended, parsed by Gson and
 * parcelled as a long followed by an int flag.
 */
package com.privolor.waveradio.dto.live

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class StreamingTimeBody constructor(
    @SerializedName("maximum_streaming_time_sec") val maxStreamingTimeInSec: Long,
    @SerializedName("extendable") val extendable: Boolean,
) : Parcelable {
    /**
     * Any nonzero int reads as true, though writeToParcel only ever stores 1 or 0.
     */
    constructor(source: Parcel) : this(
        source.readLong(),
        source.readInt() != 0
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(maxStreamingTimeInSec)
        // The Parcel stores the Boolean as an int, with true written as 1 and false as 0.
        writeInt((if (extendable) 1 else 0))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StreamingTimeBody> = object : Parcelable.Creator<StreamingTimeBody> {
            override fun createFromParcel(source: Parcel): StreamingTimeBody = StreamingTimeBody(source)
            override fun newArray(size: Int): Array<StreamingTimeBody?> = arrayOfNulls(size)
        }
    }
}
