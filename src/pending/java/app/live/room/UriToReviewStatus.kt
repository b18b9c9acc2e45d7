package app.live.room

import android.net.Uri
import com.privolor.waveradio.dto.ReviewStatus
import N8.C_2

/**
 * Key: Map pick image URI to ReviewStatus.
 */
class UriToReviewStatus(
    private val liveRoom: LiveRoomFragment,
) : (Uri) -> C_2<out ReviewStatus> {

    /**
     * The URI is sent as its string form; the returned stream carries the review status.
     */
    fun uriToReviewStatus(uri: Uri): C_2<out ReviewStatus> =
        liveRoom.pushStreamViewModel.sendImage(uri.toString())

    override fun invoke(uri: Uri): C_2<out ReviewStatus> =
        uriToReviewStatus(uri)
}
