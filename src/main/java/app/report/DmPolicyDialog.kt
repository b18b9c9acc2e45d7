/*
 * Shows a full-screen dialog with a title, scrollable policy text and an agree button that becomes
 * enabled once the user scrolls to the end. The companion create packs title and content into
 * arguments, which the lazy title and content properties read back when onViewCreated fills the
 * binding. A scroll listener is registered in onViewCreated and removed in onDestroyView. Agreeing
 * stores the seen flag and sets a Confirm result before dismissing, while the close icon and the
 * cancel link only dismiss.
 */
package app.report

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.fragment.app.FragmentManager
import app.DialogResult
import io.reactivex.rxkotlin.addTo
import app.ui.binding.ScrollTextBinding
import app.util.TextViewStyles
import app.util.getLocalizedString
import app.util.throttleClicks
import com.privolor.waveradio.BaseDialogFragment
import com.privolor.waveradio.R
import com.privolor.waveradio.util.PreferenceStorage
import org.koin.android.ext.android.inject
import io.reactivex.Observable

class DmPolicyDialog : BaseDialogFragment() {

    private var dismissable = false
    private var scrolledToBottom = false

    override fun getWidth(): Int
        = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getHeight(): Int
        = ViewGroup.LayoutParams.MATCH_PARENT

    /**
     * Once the end has been reached the listener stops rechecking, so scrolling back up does not
     * disable the agree button again; canScrollVertically(1) is false when no content remains
     * below.
     */
    private val scrollListener = ViewTreeObserver.OnScrollChangedListener {
        if (scrolledToBottom) return@OnScrollChangedListener

        scrolledToBottom = !scrollBinding.scrollView.canScrollVertically(1)
        scrollBinding.titleText.isEnabled = scrolledToBottom
    }

    /**
     * Valid only between setBinding in onCreateView and the view's destruction, and the cast
     * assumes the bound object is a ScrollTextBinding.
     */
    private val scrollBinding
        get() = typedBinding as ScrollTextBinding

    /**
     * DM 규정 표시 여부를 저장한다.
     */
    private val preferenceStorage: PreferenceStorage by inject()

    /**
     * 제목
     */
    private val title by lazy { requireArguments().getString("bundle_title").orEmpty() }

    /**
     * 내용
     */
    private val content by lazy { requireArguments().getString("bundle_content").orEmpty() }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        return ScrollTextBinding.inflate(inflater, container, false).run {
            setBinding(this)
            root
        }
    }

    override fun onDestroyView() {
        // Unregisters the listener from the scroll view's tree observer before super tears the
        // view down, while the binding still refers to it.
        scrollBinding.scrollView.viewTreeObserver.removeOnScrollChangedListener(scrollListener)

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(scrollBinding.footerBinding.iconImage) {
            setImageResource(R.drawable.icon_x_24_white)
            // Click streams are throttled and their subscriptions are collected in disposables
            // owned by the base class.
            throttleClicks().subscribe(::onCloseClick).addTo(disposables)
        }
        with(scrollBinding.footerBinding.titleText) {
            isGone = true
        }

        with(scrollBinding) {
            statusText.text = title
            timeText.text = content
            scrollView.viewTreeObserver.addOnScrollChangedListener(scrollListener)
            with(titleText) {
                text = requireContext().getLocalizedString("jp_popup_dmpolicy_btn_agree")
                throttleClicks().subscribe(::onAgreeClick).addTo(disposables)
            }
            with(bodyText) {
                TextViewStyles.setUnderlinedText(this, requireContext().getLocalizedString("btn_cancel"))
                throttleClicks().subscribe(::onCancelClick).addTo(disposables)
            }
        }
    }

    private fun onCloseClick(ignore: Any) {
        dismiss()
    }

    /**
     * Only the agree path persists the seen flag and sets a result; close and cancel dismiss
     * without either.
     */
    private fun onAgreeClick(ignore: Any) {
        preferenceStorage.setJpDmPolicySeen(true)
        setResult(DialogResult.Confirm)
        dismiss()
    }

    private fun onCancelClick(ignore: Any) {
        dismiss()
    }

    companion object {

        /**
         * 다이얼로그를 생성한다.
         */
        fun create(
            context: Context,
            title: String = context.getLocalizedString("jp_popup_dmpolicy_title"),
            content: String = context.getLocalizedString("jp_popup_dmpolicy_content"),
        ): DmPolicyDialog {
            val args = bundleOf(
                "bundle_title" to title,
                "bundle_content" to content
            )
            return DmPolicyDialog().apply {
                arguments = args
            }
        }
    }

    override fun showForResult(fragmentManager: FragmentManager, args: Bundle?): Observable<DialogResult> {
        // Ignores the args passed in and forwards this dialog's own arguments, so the dialog must
        // have been built through create, or requireArguments throws.
        return super.showForResult(fragmentManager, requireArguments())
    }

    override fun shouldUseNoLimitsLayout(): Boolean {
        return dismissable
    }
}
