/*
 * Pairs the latest red-blue and racing results, either of which may be null, as read by Gson from
 * the "redblue" and "racing" keys. In a Parcel each result is written as an int flag, followed by
 * that result's own fields when present, and createFromParcel reads them back in the same order.
 */
package com.privolor.waveradio.dto.games

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LastAllGameResult(
    @SerializedName("redblue") val redBlue: LastGameResult?,
    @SerializedName("racing") val racing: LastGameResult?
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writing 0 means no result follows; writing 1 tells the reader to consume
        // LastGameResult's fields next.
        if (redBlue == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            redBlue.writeToParcel(dest, flags)
        }
        if (racing == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            racing.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<LastAllGameResult> {
        override fun createFromParcel(parcel: Parcel): LastAllGameResult {
            // Kotlin evaluates arguments left to right, so the first flag and fields read go to
            // redBlue and the second to racing, matching writeToParcel.
            return LastAllGameResult(
                if (parcel.readInt() == 0) null else LastGameResult.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else LastGameResult.createFromParcel(parcel),
            )
        }

        override fun newArray(size: Int): Array<LastAllGameResult?> {
            return arrayOfNulls(size)
        }
    }

}
