/*
 * Holds one topic with its cover, creation time, optional description, page of playlists, id,
 * title and numeric type, as Gson parses it and as parcels carry it. writeToParcel and CREATOR
 * keep one field order, and a presence flag goes before the optional description. After a parcel
 * round trip, only the page's playlist items remain, and each one passes through PlaylistDto's own
 * parcel code.
 */
package com.privolor.waveradio.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import app.bindingadapters.DiffItem
import com.privolor.waveradio.util.data.Page
import kotlinx.parcelize.parcelableCreator

data class TopicDto(
        @SerializedName("cover_photo_url")
        val coverUrl: String,
        @SerializedName("created_at")
        val createdAt: Int,
        @SerializedName("descriptions")
        val description: Localization? = null,
        @SerializedName("playlists")
        val playlistList: Page<PlaylistDto>,
        @SerializedName("id")
        val id: String,
        @SerializedName("titles")
        val title: Localization,
        @SerializedName("type")
        val type: Int
) : Parcelable, DiffItem<TopicDto> {

    companion object {
        /**
         * JvmField makes CREATOR a static field on TopicDto, which is where Android's Parcelable
         * support looks it up.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TopicDto> = object : Parcelable.Creator<TopicDto> {
            override fun createFromParcel(parcel: Parcel): TopicDto {
                return TopicDto(
                        coverUrl = parcel.readString()!!,
                        createdAt = parcel.readInt(),
                        description = if (parcel.readInt() != 0) {
                            parcelableCreator<Localization>().createFromParcel(parcel)
                        } else {
                            null
                        },
                        playlistList = Page(parcel.createTypedArrayList(PlaylistDto.CREATOR)!!, null, false),
                        id = parcel.readString()!!,
                        title = parcelableCreator<Localization>().createFromParcel(parcel),
                        type = parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<TopicDto?> {
                return arrayOfNulls(size)
            }
        }

        // Builds a placeholder topic that only wraps the given playlists page and title.
        fun manipulate(
                playlist: Page<PlaylistDto>,
                title: Localization
        ): TopicDto {
            // description is given a non-null Localization here, so writing this topic takes the
            // flagged branch and writes a description payload.
            return TopicDto(
                    id = "",
                    playlistList = playlist,
                    createdAt = 0,
                    coverUrl = "",
                    type = 0,
                    description = Localization("", ""),
                    title = title
            )
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(coverUrl)
        parcel.writeInt(createdAt)
        if (description != null) {
            parcel.writeInt(1)
            description.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // Only the page's playlists are written, with no null flag; its cursor is not kept.
        parcel.writeTypedList(playlistList.data)
        parcel.writeString(id)
        // The title is always present, so it is written with no flag, right after id, which
        // matches the read order in CREATOR.
        title.writeToParcel(parcel, 0)
        parcel.writeInt(type)
    }
}
