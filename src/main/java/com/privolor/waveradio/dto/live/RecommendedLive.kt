/*
 * Represents a named group of LiveDto entries that Gson parses from the keys name and lives.
 * Parcelling writes the name, then the list size, then each entry in order, and the Parcel
 * constructor reads them back in exactly that sequence.
 */
package com.privolor.waveradio.dto.live

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.LiveDto

data class RecommendedLive(
    @SerializedName("name") val name: String,
    @SerializedName("lives") val lives:List<LiveDto>
) : Parcelable {
    // Lives are stored as a count followed by each entry, without per-item null markers
    constructor(source: Parcel) : this(
        source.readString()!!,
        List(source.readInt()) { LiveDto.CREATOR.createFromParcel(source) }
    )

    override fun describeContents() = 0

    /**
     * Example: with two lives, this writes the name, the int 2 and then two LiveDto payloads, and
     * reading calls createFromParcel twice.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeInt(lives.size)
        for (live in lives) {
            live.writeToParcel(this, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecommendedLive> = object : Parcelable.Creator<RecommendedLive> {
            override fun createFromParcel(source: Parcel): RecommendedLive = RecommendedLive(source)
            override fun newArray(size: Int): Array<RecommendedLive?> = arrayOfNulls(size)
        }
    }
}
