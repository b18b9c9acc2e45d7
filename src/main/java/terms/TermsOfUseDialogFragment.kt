package terms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import app.DialogResult
import app.util.getLocalizedString
import com.privolor.waveradio.BaseDialogFragment
import io.reactivex.Observable

/** The terms of use to accept: the page at the given address and an agree button. */
class TermsOfUseDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(url: String) = TermsOfUseDialogFragment().apply { arguments = bundleOf("url" to url) }
    }

    override fun getWidth(): Int = WindowManager.LayoutParams.MATCH_PARENT
    override fun getHeight(): Int = WindowManager.LayoutParams.MATCH_PARENT
    override val isFullScreen: Boolean = false

    init {
        cancelableFlag = false
        cancelOnTouchOutside = false
    }

    /** Emits Confirm once, when the user agrees (the caller dismisses the dialog once that is recorded, and the
     *  dismissal emits no second result). */
    fun showForResult(fragmentManager: FragmentManager): Observable<DialogResult> = rxShow(fragmentManager).take(1)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(WebView(context).apply { loadUrl(requireArguments().getString("url").orEmpty()) },
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(Button(context).apply {
                text = context.getLocalizedString("btn_ok")
                setOnClickListener {
                    result = DialogResult.Confirm
                    emitResult()
                }
            })
        }
}
