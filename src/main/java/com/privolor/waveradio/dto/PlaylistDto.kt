/*
 * Holds one playlist that Gson parses from JSON keys such as cover_photo_url and titles, and
 * passes it between components as a Parcelable. writeToParcel and createFromParcel keep the same
 * field order by hand: cover, created time, id, resource count with its resources, title
 * localization, overlay flag, then topic id. Changing either side alone shifts every later read.
 */
package com.privolor.waveradio.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import app.bindingadapters.DiffItem
import kotlinx.parcelize.parcelableCreator

data class PlaylistDto(
        @SerializedName("cover_photo_url")
        val coverUrl: String,
        @SerializedName("created_at")
        val createdAt: Int,
        val id: String,
        @SerializedName("resources")
        val resourceList: List<Resource>,
        @SerializedName("titles")
        val titleLocalization: Localization,
        @SerializedName("use_text_overlay")
        val isAttachTextToCover: Boolean,
        var topicId: String? = null
) : Parcelable, DiffItem<PlaylistDto> {

    companion object CREATOR : Parcelable.Creator<PlaylistDto> {
        override fun createFromParcel(parcel: Parcel): PlaylistDto {
            val coverUrl = parcel.readString()!!
            val createdAt = parcel.readInt()
            val id = parcel.readString()!!
            // The resource list is written after its size; with two resources the parcel holds 2
            // and then each resource's id and type name, and this loop reads exactly that many
            // back.
            val resourceSize = parcel.readInt()
            val resourceList = mutableListOf<Resource>().apply {
                repeat(resourceSize) {
                    add(Resource.CREATOR.createFromParcel(parcel))
                }
            }
            val titleLocalization = parcelableCreator<Localization>().createFromParcel(parcel)
            // The boolean is stored as 1 or 0, and any nonzero value reads back as true.
            val isAttachTextToCover = parcel.readInt() != 0
            // topicId may be null; writeString stores the null and readString returns it, so no !!
            // is used here.
            val topicId = parcel.readString()
            return PlaylistDto(coverUrl, createdAt, id, resourceList, titleLocalization, isAttachTextToCover, topicId)
        }

        override fun newArray(size: Int): Array<PlaylistDto?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(coverUrl)
        dest.writeInt(createdAt)
        dest.writeString(id)
        dest.writeInt(resourceList.size)
        resourceList.forEach {
            it.writeToParcel(dest, 0)
        }
        titleLocalization.writeToParcel(dest, 0)
        dest.writeInt(if (isAttachTextToCover) 1 else 0)
        dest.writeString(topicId)
    }
}
