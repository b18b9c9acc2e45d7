/*
 * Carries one forum notification, filled by Gson from the annotated JSON keys, and writes itself
 * to and from an Android Parcel by hand. The image list is nullable, so it is written with a
 * presence flag ahead of its size, and a null list and an empty list come back as different
 * values. The reader in Creator must consume fields in the same order and with the same encodings
 * that writeToParcel produces. Enums travel by constant name, and nested objects are written
 * inline by their own writers.
 */
package com.privolor.waveradio.dto.forum

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.ImageInfo
import java.util.Date
import kotlinx.parcelize.parcelableCreator

data class NotificationDto(
    @SerializedName("type")
    val type: ForumContentType,
    @SerializedName("content")
    val content: String,
    @SerializedName("i18n_action")
    val i18nAction: I18NDto,
    @SerializedName("post_id")
    val postId: String,
    @SerializedName("updated_at")
    val updatedAt: Date,
    @SerializedName("unread_count")
    val unreadCount: Int,
    @SerializedName("image_infos")
    val images: List<ImageInfo>?,
    @SerializedName("category")
    val category: ForumNotificationCategory
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type.name)
        out.writeString(content)
        // The nested I18NDto is written inline, and the reader rebuilds it at this same position
        // through its creator.
        i18nAction.writeToParcel(out, flags)
        out.writeString(postId)
        out.writeSerializable(updatedAt)
        out.writeInt(unreadCount)
        // A null list writes a single 0. A non-null list writes 1, then its size, then each
        // element, so an empty list writes 1 followed by 0 and is read back as an empty list, not
        // null.
        images?.let {
            out.writeInt(1)
            out.writeInt(it.size)
            it.forEach { image ->
                image.writeToParcel(out, flags)
            }
        } ?: out.writeInt(0)
        // The category is stored by name. valueOf on read throws if that name is no longer a
        // constant.
        out.writeString(category.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationDto> = Creator()
    }

    class Creator : Parcelable.Creator<NotificationDto> {
        override fun createFromParcel(parcel: Parcel): NotificationDto {
            return NotificationDto(
                type = ForumContentType.valueOf(parcel.readString()!!),
                content = parcel.readString()!!,
                i18nAction = parcelableCreator<I18NDto>().createFromParcel(parcel),
                postId = parcel.readString()!!,
                updatedAt = parcel.readSerializable() as Date,
                unreadCount = parcel.readInt(),
                images = let {
                    // Checks the presence flag first, and only reads a size and elements when the
                    // flag is nonzero, matching the layout that writeToParcel produces.
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        buildList<ImageInfo> {
                            repeat(parcel.readInt()) {
                                add(parcelableCreator<ImageInfo>().createFromParcel(parcel))
                            }
                        }
                    }
                },
                category = ForumNotificationCategory.valueOf(parcel.readString()!!)
            )
        }

        /**
         * Allocates the typed array the framework asks for when it unparcels arrays of
         * notifications.
         */
        override fun newArray(size: Int): Array<NotificationDto?> {
            return arrayOfNulls(size)
        }
    }
}
