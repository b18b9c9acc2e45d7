/*
 * Holds a draw entry from JSON, made of an id, a RichI18NDto title, an optional image Uri and an
 * optional draw count, and parcels these in that order. The title writes itself inline and is read
 * back through parcelize's generated creator, so both sides must stay matched.
 */
package com.privolor.waveradio.dto

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.gift.RichI18NDto
import kotlinx.parcelize.parcelableCreator

data class DailyMissionDrawDto(
    @SerializedName("id")
    val id: String,
    @SerializedName("title")
    val titleI18n: RichI18NDto,
    @SerializedName("image_url")
    val imageUrl: Uri?,
    @SerializedName("draw_count")
    val drawCount: Int?
) : Parcelable{
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            // The title is written with no null flag, so the reader expects its fields directly
            // after id.
            titleI18n.writeToParcel(parcel, flags)
            // writeParcelable records the object's class and accepts null, which is why
            // readParcelable needs a class loader on the way back.
            writeParcelable(imageUrl, flags)
            // A leading 0 marks a null count, 1 a count that follows
            if (drawCount == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(drawCount)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<DailyMissionDrawDto> {
        override fun createFromParcel(parcel: Parcel): DailyMissionDrawDto = with(parcel) {
            DailyMissionDrawDto(
                id = readString()!!,
                titleI18n = parcelableCreator<RichI18NDto>().createFromParcel(parcel),
                imageUrl = readParcelable<Uri>(DailyMissionDrawDto::class.java.classLoader),
                drawCount = if (readInt() == 0) null else readInt()
            )
        }

        override fun newArray(size: Int): Array<DailyMissionDrawDto?> = arrayOfNulls(size)

        /**
         * Builds an instance with an empty id, an empty title key and color, no params, no image
         * and a draw count of 0. A count of 0 is not null, so it parcels as flag 1 followed by 0.
         */
        fun empty() = DailyMissionDrawDto(
            id = "",
            titleI18n = RichI18NDto(
                key = "",
                color = "",
                params = null
            ),
            imageUrl = null,
            drawCount = 0
        )
    }
}
