/*
 * Receives the review status produced by the image-send chain in CommentEventHandler and passes it
 * to the fragment's handleReviewStatus.
 */
package app.live.room

import com.privolor.waveradio.dto.ReviewStatus

/**
 * Key: Handle ReviewStatus result.
 */
class ReviewStatusHandler(
    private val liveRoom: LiveRoomFragment,
) : (ReviewStatus) -> Unit {

    fun onReviewStatus(status: ReviewStatus) {
        liveRoom.handleReviewStatus(status)
    }

    override fun invoke(status: ReviewStatus) = onReviewStatus(status)
}
