/*
 * Holds one image forum post, filled by Gson from the JSON keys in the SerializedName annotations
 * and shown to the forum code through the ForumPost overrides. writeToParcel and
 * Creator.createFromParcel must visit the fields in exactly the same order and with the same
 * encodings. If one changes without the other, every later field is misread. The copy helpers
 * return new instances and never mutate this one.
 */
package com.privolor.waveradio.dto.forum

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.ImageInfo
import com.privolor.waveradio.dto.UserDto
import java.util.Date
import kotlinx.parcelize.parcelableCreator

data class ImageArticle(
    @SerializedName("id")
    val id: String,
    @SerializedName("type")
    val type: ForumContentType,
    @SerializedName("content")
    val content: String,
    @SerializedName("author")
    override val author: UserDto,
    @SerializedName("created_at")
    override val createdAt: Date,
    @SerializedName("comment_count")
    override val commentCount: Int,
    @SerializedName("image_infos")
    val images: List<ImageInfo>,
    @SerializedName("like_count")
    override val likeCount: Int,
    @SerializedName("is_liked")
    override val isLiked: Boolean,
    @SerializedName("revenue_point")
    override val revenuePoint: Int,
    @SerializedName("author_live_id")
    override val authorLiveId: String,
    @SerializedName("review_status")
    override val reviewStatus: Int
) : ForumPost() {
    /**
     * Exposes the server id as the key that ForumPost callers use.
     */
    override val postId: String
        get() = id

    override fun copyCommentCount(commentCount: Int): ForumPost =
        copy(commentCount = commentCount)

    /**
     * The count moves by one from the current value without checking the current isLiked, so with
     * likeCount 5 a call with true gives 6 and a call with false gives 4.
     */
    override fun copyLikeCount(isLiked: Boolean): ForumPost = copy(
        likeCount = if (isLiked) this.likeCount + 1 else this.likeCount - 1,
        isLiked = isLiked
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        // The enum is stored by constant name and read back with valueOf, which throws
        // IllegalArgumentException if the name no longer matches a constant.
        out.writeString(type.name)
        out.writeString(content)
        // The author is written inline in this parcel by its own writer, so UserDto.CREATOR must
        // read it back at exactly this position.
        author.writeToParcel(out, flags)
        out.writeSerializable(createdAt)
        out.writeInt(commentCount)
        // The size goes first so the reader knows how many elements follow. An empty list writes
        // only 0.
        out.writeInt(images.size)
        images.forEach {
            it.writeToParcel(out, flags)
        }
        out.writeInt(likeCount)
        // The Boolean is written as 1 or 0, and the reader treats any nonzero int as true.
        out.writeInt(if (isLiked) 1 else 0)
        out.writeInt(revenuePoint)
        out.writeString(authorLiveId)
        out.writeInt(reviewStatus)
    }

    companion object {
        /**
         * JvmField turns CREATOR into a plain static field, which is where the Android Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ImageArticle> = Creator()
    }

    class Creator : Parcelable.Creator<ImageArticle> {
        override fun createFromParcel(parcel: Parcel): ImageArticle {
            return ImageArticle(
                id = parcel.readString()!!,
                type = ForumContentType.valueOf(parcel.readString()!!),
                content = parcel.readString()!!,
                author = UserDto.CREATOR.createFromParcel(parcel),
                createdAt = parcel.readSerializable() as Date,
                commentCount = parcel.readInt(),
                images = buildList<ImageInfo> {
                    // Reads the count written by writeToParcel, then that many ImageInfo entries
                    // through their own creator, in the order they were written.
                    repeat(parcel.readInt()) {
                        add(parcelableCreator<ImageInfo>().createFromParcel(parcel))
                    }
                },
                likeCount = parcel.readInt(),
                isLiked = parcel.readInt() != 0,
                revenuePoint = parcel.readInt(),
                authorLiveId = parcel.readString()!!,
                reviewStatus = parcel.readInt()
            )
        }

        /**
         * The framework uses this to allocate typed arrays before it fills each slot.
         */
        override fun newArray(size: Int): Array<ImageArticle?> {
            return arrayOfNulls(size)
        }
    }
}
