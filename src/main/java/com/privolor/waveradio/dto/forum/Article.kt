/*
 * Represents one forum article as a ForumPost, filled by Gson from the JSON keys in its
 * annotations and carried between components as a Parcelable. The like and comment updates return
 * new instances through the data-class copy and leave the original unchanged. Parceling writes and
 * reads eleven values in one fixed order, with the author nested inline through UserDto's own
 * parcel methods.
 */
package com.privolor.waveradio.dto.forum

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.UserDto
import java.util.Date

data class Article(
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
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Article> = object : Parcelable.Creator<Article> {
            override fun createFromParcel(parcel: Parcel) = Article(
                parcel.readString()!!,
                ForumContentType.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                UserDto.CREATOR.createFromParcel(parcel),
                parcel.readSerializable() as Date,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt()
            )

            override fun newArray(size: Int) = arrayOfNulls<Article>(size)
        }
    }
    override val postId: String get() {
        return this.id
    }
    override fun copyCommentCount(commentCount: Int): ForumPost {
        return copy(commentCount = commentCount)
    }
    override fun copyLikeCount(isLiked: Boolean): ForumPost {
        // Moves the count by one toward the new state; for example, liking a post with 4 likes
        // gives 5, and unliking it gives 3.
        val likeCount = if (isLiked) this.likeCount + 1 else this.likeCount - 1
        return copy(isLiked = isLiked, likeCount = likeCount)
    }

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(type.name)
        parcel.writeString(content)
        author.writeToParcel(parcel, flags)
        parcel.writeSerializable(createdAt)
        parcel.writeInt(commentCount)
        parcel.writeInt(likeCount)
        parcel.writeInt(if (isLiked) 1 else 0)
        parcel.writeInt(revenuePoint)
        parcel.writeString(authorLiveId)
        parcel.writeInt(reviewStatus)
    }
}
