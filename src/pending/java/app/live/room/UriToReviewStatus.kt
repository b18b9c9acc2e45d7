/*
 * Serves as the flatMapSingle mapper in CommentEventHandler's image-pick chain, turning each
 * picked URI into the review status Single returned by the view model.
 */
package app.live.room

import android.net.Uri
import com.privolor.waveradio.dto.ReviewStatus
import io.reactivex.SingleSource

/**
 * Key: Map pick image URI to ReviewStatus.
 */
class UriToReviewStatus(
    private val liveRoom: LiveRoomFragment,
) : (Uri) -> SingleSource<out ReviewStatus> {

    fun uriToReviewStatus(uri: Uri): SingleSource<out ReviewStatus> =
        liveRoom.pushStreamViewModel.sendImage(uri.toString())

    override fun invoke(uri: Uri): SingleSource<out ReviewStatus> =
        uriToReviewStatus(uri)
}
