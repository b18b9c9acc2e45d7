/*
 * Shared contract for a sealed family of forum posts: each subclass supplies id, author,
 * timestamps and like/comment counters, and is Parcelable and image-reviewable.
 */
package com.privolor.waveradio.dto.forum

import android.os.Parcelable

import com.privolor.waveradio.dto.BaseImageReviewDto
import com.privolor.waveradio.dto.ReviewStatus
import com.privolor.waveradio.dto.UserDto

import java.util.Date

sealed class ForumPost : Parcelable, BaseImageReviewDto {
    abstract val postId: String
    abstract val authorLiveId: String
    abstract val author: UserDto
    abstract val revenuePoint: Int
    abstract val createdAt: Date?
    abstract val likeCount: Int
    abstract val isLiked: Boolean
    abstract val commentCount: Int

    /**
     * The counters are read-only vals, so changes come back as a ForumPost from these methods.
     */
    abstract fun copyCommentCount(commentCount: Int): ForumPost
    abstract fun copyLikeCount(isLiked: Boolean): ForumPost;

    /**
     * This property is not stored, so each copy reflects its own reviewStatus.
     */
    val isReviewing: Boolean
        get() {
            return ReviewStatus.isReviewing(reviewStatus)
        }
}
