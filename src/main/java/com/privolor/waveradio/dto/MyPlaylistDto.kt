/*
 * Carries one saved playlist's cover, id, item count and title between Android components as a
 * Parcelable, and turns it into a MyPlaylist row. CREATOR reads the fields in the same order
 * writeToParcel writes them: coverUrl, id, counts, title.
 */
package com.privolor.waveradio.dto

import android.os.Parcel
import android.os.Parcelable
import com.privolor.waveradio.db.myplaylist.MyPlaylist
import app.bindingadapters.DiffItem

data class MyPlaylistDto(
        val coverUrl: String,
        val id: String,
        val counts: Long,
        val title: String

) : Parcelable, DiffItem<MyPlaylistDto> {

    companion object CREATOR : Parcelable.Creator<MyPlaylistDto> {
        override fun createFromParcel(parcel: Parcel): MyPlaylistDto {
            // Each string read uses !!, so a null string in the parcel throws NullPointerException
            // here, and any reordering in writeToParcel must be matched in this call.
            return MyPlaylistDto(
                    coverUrl = parcel.readString()!!,
                    id = parcel.readString()!!,
                    counts = parcel.readLong(),
                    title = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<MyPlaylistDto?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Copies all four fields by name into MyPlaylist without changing any value.
     */
    fun toMyPlaylist(): MyPlaylist {
        return MyPlaylist(
                id = id,
                title = title,
                coverUrl = coverUrl,
                counts = counts
        )
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(coverUrl)
        out.writeString(id)
        out.writeLong(counts)
        out.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }
}
