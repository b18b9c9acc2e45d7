/*
 * Represents one YouTube playlist video that can be passed between Android components in a Parcel.
 * writeToParcel and Creator must stay in step on this order: published date as a Serializable,
 * title, description, an int presence flag, the thumbnails only when that flag is nonzero, and
 * finally the resource id. toYoutubeVideo turns the object into the database entity for a given
 * playlist and keeps only the default thumbnail URL.
 */
package com.privolor.waveradio.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.api.client.util.DateTime
import com.privolor.waveradio.db.entity.YoutubeVideoEntity
import app.bindingadapters.DiffItem

data class YoutubeVideoDto(val publishedAt:DateTime,
                        val title:String,
                        val description:String,
                        val thumbnails: YoutubeThumbnails?,
                        val resourceId:String):Parcelable,DiffItem<YoutubeVideoDto>{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel){
            // DateTime goes through Java serialization, so the reader must cast the result of
            // readSerializable back to DateTime.
            writeSerializable(publishedAt)
            writeString(title)
            writeString(description)
            // presence flag for the optional thumbnails
            thumbnails?.apply{
                writeInt(1)
                thumbnails.writeToParcel(parcel,0)
            } ?: run{
                writeInt(0)
            }
            writeString(resourceId)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<YoutubeVideoDto> {
        override fun createFromParcel(parcel: Parcel) = with(parcel){
            YoutubeVideoDto(readSerializable() as DateTime,readString()!!,
                    readString()!!,
                    if (readInt() != 0)  YoutubeThumbnails.CREATOR.createFromParcel(parcel) else null,
                    readString()!!)
        }

        override fun newArray(size: Int): Array<YoutubeVideoDto?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<YoutubeVideoDto> = Creator()
    }



    fun toYoutubeVideo(playlistId:String):YoutubeVideoEntity{
        // A missing thumbnails object or default entry falls back to an empty string for the URL.
        // The playlistId argument ties the entity to its playlist.
        return YoutubeVideoEntity(publishedAt, title, description, thumbnails?.default?.url ?: "", resourceId, playlistId)
    }


}
