package app

import androidx.fragment.app.FragmentActivity
import app.report.MessageDialog
import com.privolor.waveradio.dto.ReviewStatus

/** Tells the user that what they sent waits for review or was rejected; nothing for other states. */
fun showReviewStatus(activity: FragmentActivity, status: ReviewStatus) {
    when (status) {
        ReviewStatus.Reviewing -> MessageDialog.createReviewingDialog()
        ReviewStatus.Rejected -> MessageDialog.createRejectDialog()
        else -> null
    }?.show(activity.supportFragmentManager, "review_status")
}
