/*
 * Holds the fields every forum post shares, for a post of a type that isn't recognised, so it can
 * still be parsed and parcelled like the others. Both copy methods return a changed copy and leave
 * this instance as it is.
 */
package com.privolor.waveradio.dto.forum

import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.UserDto
import java.util.Date
import kotlinx.parcelize.Parcelize

/** A post of a type this version does not know; ForumPostDeserializer gives it, the lists leave it out. */
@Parcelize
data class UnSupport(
    @SerializedName("id") override val postId: String,
    @SerializedName("author") override val author: UserDto,
    @SerializedName("created_at") override val createdAt: Date?,
    @SerializedName("comment_count") override val commentCount: Int,
    @SerializedName("like_count") override val likeCount: Int,
    @SerializedName("is_liked") override val isLiked: Boolean,
    @SerializedName("revenue_point") override val revenuePoint: Int,
    @SerializedName("author_live_id") override val authorLiveId: String,
    @SerializedName("review_status") override val reviewStatus: Int
) : ForumPost() {
    /**
     * Only the comment count is replaced; every other field, including the like state, is carried
     * over unchanged.
     */
    override fun copyCommentCount(commentCount: Int): ForumPost = copy(commentCount = commentCount)

    /**
     * The count moves by one from the current value: a post with 5 likes, liked, becomes isLiked
     * true with 6; unliked, it becomes false with 4.
     */
    override fun copyLikeCount(isLiked: Boolean): ForumPost =
        copy(isLiked = isLiked, likeCount = if (isLiked) likeCount + 1 else likeCount - 1)
}
