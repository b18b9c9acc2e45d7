/*
 * Turns a Gson JSON response into a Page of YoutubeVideoDto. Each element of the "items" array has
 * its "snippet" deserialized through the context into the private Snippet type. The video id comes
 * from the snippet's resourceId when one is present, and otherwise from an "id" object's
 * "videoId". Elements whose snippet comes back null are skipped. The page also carries
 * "nextPageToken" (empty when absent) and whether no videos were built. Both nested types also
 * implement Parcelable, and each creator reads fields in the same order that writeToParcel writes
 * them.
 */
package com.privolor.waveradio.dto.serializer

import android.os.Parcel
import android.os.Parcelable
import com.google.api.client.util.DateTime
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.privolor.waveradio.dto.YoutubeThumbnails
import com.privolor.waveradio.dto.YoutubeVideoDto
import com.privolor.waveradio.util.data.Page
import java.lang.reflect.Type

class YoutubeVideoDeserializer : JsonDeserializer<Page<YoutubeVideoDto>> {

    /**
     * Parcels as a single string, and createFromParcel asserts that string is non-null, so a null
     * stored there throws on read.
     */
    private data class ResourceId(val videoId: String) : Parcelable {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ResourceId> {
                override fun createFromParcel(parcel: Parcel): ResourceId {
                    return ResourceId(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<ResourceId?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(videoId)
        }
    }

    private data class Snippet(
        val publishedAt: String,
        val title: String? = "",
        val description: String? = "",
        val thumbnails: YoutubeThumbnails?,
        val resourceId: ResourceId?
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Snippet> {
                override fun createFromParcel(parcel: Parcel): Snippet {
                    // The read order must match writeToParcel. It reads three strings, then
                    // thumbnails, then an int flag, and the resourceId string follows only when
                    // that flag is nonzero.
                    return Snippet(
                        parcel.readString()!!,
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readParcelable(Snippet::class.java.classLoader),
                        if (parcel.readInt() != 0) ResourceId.CREATOR.createFromParcel(parcel) else null
                    )
                }

                override fun newArray(size: Int): Array<Snippet?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Parses publishedAt as RFC 3339 text, so a malformed value throws out of deserialize for
         * the whole page.
         */
        fun getPublishedAtToDateTime() = DateTime(publishedAt)

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(publishedAt)
            parcel.writeString(title)
            parcel.writeString(description)
            parcel.writeParcelable(thumbnails, flags)
            // The 1/0 marker tells createFromParcel whether resourceId data follows. ResourceId is
            // written inline without a class name, unlike thumbnails, which goes through
            // writeParcelable.
            if (resourceId != null) {
                parcel.writeInt(1)
                resourceId.writeToParcel(parcel, 0)
            } else {
                parcel.writeInt(0)
            }
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Page<YoutubeVideoDto> {
        // asJsonObject throws IllegalStateException if the root is not a JSON object.
        val root: JsonObject = json?.asJsonObject ?: throw JsonParseException("YoutubeVideoDto serialization failed")
        // This is null when "items" is missing, which yields an empty list and an empty-flagged
        // page.
        val items: JsonArray? = root.getAsJsonArray("items")
        val dtoVideos = mutableListOf<YoutubeVideoDto>()
        items?.run {
            this.forEach {
                val jsonObject = it.asJsonObject
                var videoDtoId: String
                try {
                    // A missing "id" or "videoId" gives "" instead of throwing.
                    videoDtoId = jsonObject["id"]?.asJsonObject?.get("videoId")?.asString ?: ""
                } catch (ex: java.lang.IllegalStateException) {
                    // id is not an object here; the snippet's resourceId supplies the video id below
                    videoDtoId = ""
                }

                // With a null context the snippet is null, so every item is skipped.
                val snippet = context?.deserialize<Snippet>(jsonObject["snippet"], Snippet::class.java)

                snippet?.run {
                    val publishedAt = getPublishedAtToDateTime()
                    val title = this.title ?: ""
                    val description = this.description ?: ""
                    val thumbnails = this.thumbnails
                    // resourceId takes priority. For example, an item with a string id and a
                    // resourceId of "xyz" yields "xyz", and with neither present the id is "".
                    val videoId = resourceId?.videoId ?: videoDtoId
                    dtoVideos.add(YoutubeVideoDto(
                            publishedAt,
                            title,
                            description,
                            thumbnails,
                            videoId)
                    )
                }
            }
        }
        // A missing key gives null here, so the token becomes "".
        val nextPageToken = root["nextPageToken"]?.asString ?: ""
        // The third argument is true only when no DTO was built, which includes the case where
        // "items" had entries but none produced a snippet.
        return Page(dtoVideos,
                nextPageToken,
                dtoVideos.isEmpty())
    }
}
