package app.live

import com.privolor.waveradio.dto.ImageReviewDto
import com.privolor.waveradio.dto.ReviewStatus
import io.reactivex.Single
import io.reactivex.SingleSource
internal class ReviewStatusMapper : (ImageReviewDto) -> SingleSource<out ReviewStatus> {
    override fun invoke(it: ImageReviewDto): SingleSource<out ReviewStatus> {
        val status = it.parseReviewStatus()
        // Dummy status maps to Single.never() instead of wrapping it with Single.w.
        return if (status == ReviewStatus.Dummy)
            Single.never()
        else Single.just(status)
    }
}
