package app.live

import com.privolor.waveradio.dto.ImageReviewDto
import com.privolor.waveradio.dto.ReviewStatus
import N8.y_2
import N8.C_2

internal class ReviewStatusMapper : (ImageReviewDto) -> C_2<out ReviewStatus> {
    override fun invoke(it: ImageReviewDto): C_2<out ReviewStatus> {
        val status = it.parseReviewStatus()
        // Dummy status maps to y_2.y() instead of wrapping it with y_2.w.
        return if (status == ReviewStatus.Dummy)
            y_2.y()
        else y_2.w(status)
    }
}
