package review

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.WindowManager
import androidx.core.os.bundleOf
import app.DialogResult
import app.util.getLocalizedString
import com.privolor.waveradio.BaseDialogFragment
import com.privolor.waveradio.dto.ReviewStatus

/** Tells the user that the uploaded picture is under review, or was rejected. */
class ReviewStatusDialog : BaseDialogFragment() {

    companion object {
        fun newInstance(status: ReviewStatus) = ReviewStatusDialog().apply { arguments = bundleOf("status" to status.name) }
    }

    override fun getWidth(): Int = WindowManager.LayoutParams.WRAP_CONTENT
    override fun getHeight(): Int = WindowManager.LayoutParams.WRAP_CONTENT

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val status = ReviewStatus.valueOf(requireArguments().getString("status") ?: ReviewStatus.Reviewing.name)
        val context = requireContext()
        val key = if (status == ReviewStatus.Rejected) "toast_avatar_rejected" else "toast_avatar_reviewing"
        return AlertDialog.Builder(context)
            .setMessage(context.getLocalizedString(key))
            .setPositiveButton(context.getLocalizedString("btn_ok")) { _, _ -> result = DialogResult.Confirm }
            .create()
    }
}
