/*
 * Maps an image review to a Maybe of its parsed review status, and leaves out the Dummy status.
 */
package com.privolor.waveradio.live.pushstream

import com.privolor.waveradio.dto.ImageReviewDto
import com.privolor.waveradio.dto.ReviewStatus
import io.reactivex.rxjava3.core.MaybeSource as Source
import io.reactivex.rxjava3.core.Maybe as Sources

internal object ReviewStatusMapper : (ImageReviewDto) -> Source<out ReviewStatus> {
    override fun invoke(dto: ImageReviewDto): Source<out ReviewStatus> {
        val reviewStatus = dto.parseReviewStatus()
        // A review that parses to Dummy gives an empty source; any other status is emitted as
        // exactly one item.
        return if (reviewStatus != ReviewStatus.Dummy) {
            Sources.just(reviewStatus)
        } else {
            Sources.empty()
        }
    }
}
