/*
 * Holds one swipe card's user, live id and photo list, built by Gson from the named JSON keys and
 * passed between Android components as a Parcelable. writeToParcel writes the user, then the id,
 * then a photo count followed by each photo. CREATOR reads them back in that same order, so the
 * two methods must change together.
 */
package com.privolor.waveradio.dto

import android.os.Parcel
import android.os.Parcelable
import app.bindingadapters.DiffItem
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class SwipeCardUserDto(

    @SerializedName("user")
    val user: UserDto,

    @SerializedName("live_id")
    val liveID: String,

    @SerializedName("photos")
    val photos: List<PhotoDtoBase.PhotoDto>

) : Parcelable, DiffItem<SwipeCardUserDto> {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        user.writeToParcel(dest, flags)
        dest.writeString(liveID)
        dest.writeInt(photos.size)
        // The count goes first so the reader knows how many photo records follow; two photos write
        // 2 and then two records.
        photos.forEach { it.writeToParcel(dest, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SwipeCardUserDto> = object : Parcelable.Creator<SwipeCardUserDto> {
            override fun createFromParcel(source: Parcel): SwipeCardUserDto {
                // readString()!! throws a NullPointerException if a null id was written.
                return SwipeCardUserDto(
                    user = UserDto.CREATOR.createFromParcel(source),
                    liveID = source.readString()!!,
                    photos = mutableListOf<PhotoDtoBase.PhotoDto>().apply {
                        // A count of zero builds an empty list.
                        repeat(times = source.readInt()) {
                            add(parcelableCreator<PhotoDtoBase.PhotoDto>().createFromParcel(source))
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<SwipeCardUserDto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
