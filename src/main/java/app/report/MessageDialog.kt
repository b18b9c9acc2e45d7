/*
 * Builds a configurable message dialog from a serializable Data spec and reports the pressed
 * button as a DialogResult. Callers get an instance from one of the companion factories, which
 * store a Data in the fragment arguments. onViewCreated reads that Data back and uses its
 * localization keys and flags to fill the title, the optional body, the confirm and cancel buttons
 * and the close icon. Button clicks go through throttleClicks, record a DialogResult on the base
 * class and dismiss, and their subscriptions are added to the base class's disposables.
 * showForResult forwards the stored arguments to the base implementation, whose Observable of
 * DialogResult it returns.
 */
package app.report

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import app.DialogResult
import app.display.DisplayUtil
import app.ui.binding.MessageDialogBinding
import app.util.getLocalizedString
import app.util.getSerializableCompat
import app.util.setLocalizedText
import app.util.setUnderlinedText
import app.util.throttleClicks
import com.privolor.waveradio.BaseDialogFragment
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.ReviewStatus
import java.io.Serializable
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo

class MessageDialog : BaseDialogFragment() {
    private var allowDismiss = false

    override fun shouldUseNoLimitsLayout(): Boolean {
        return allowDismiss
    }

    companion object {
        /**
         * The Data goes into the arguments bundle under BUNDLE_KEY_DATA. Data and its nested
         * DialogContent are Serializable, so the whole spec is kept with the arguments when the
         * fragment is recreated.
         */
        fun newInstance(data: Data): MessageDialog {
            return MessageDialog().also {
                it.arguments = bundleOf(
                    BUNDLE_KEY_DATA to data
                )
            }
        }

        /**
         * Returns null when the bundle holds no Data under the key. In that case onViewCreated
         * returns early and leaves the layout unconfigured.
         */
        fun getData(args: Bundle): Data? {
            return args.getSerializableCompat(BUNDLE_KEY_DATA, Data::class.java)
        }

        /**
         * Only ReviewStatus.Reviewing maps to the review dialog; every other status gets the
         * reject dialog.
         */
        fun forReviewStatus(status: ReviewStatus): MessageDialog {
            return if(status == ReviewStatus.Reviewing) {
                createReviewDialog()
            } else {
                createRejectDialog()
            }
        }

        private const val BUNDLE_KEY_DATA = "bundle_key_data"

        /** The title/confirm/cancel form the circle screens build their Data with. */
        fun DialogData(title: String, positiveButton: String, negativeButton: String) = Data(title, positiveButton, negativeButton)

        /**
         * Like most factories here, this one passes an empty cancel key. onViewCreated then hides
         * the cancel button, so confirm is the single action and the default cancelable = true
         * lets the dialog close on outside touch.
         */
        fun createCommentEnabledDialog(): MessageDialog {
            return newInstance(
                Data(
                    titleI18n = "tormelin_enable_post_comment_title",
                    confirmBtnI18n = "btn_gotit",
                    cancelBtnI18n = "",
                    enableContent = DialogContent.Content("tormelin_enable_post_comment_content"),
                )
            )
        }

        fun createDailyLimitDialog(): MessageDialog {
            return newInstance(
                Data(
                    titleI18n = "tormelin_daily_limit_title",
                    confirmBtnI18n = "btn_gotit",
                    cancelBtnI18n = "",
                    enableContent = DialogContent.Content("tormelin_daily_limit_content"),
                )
            )
        }

        fun createUpperLimitDialog(): MessageDialog {
            return newInstance(
                Data(
                    titleI18n = "tormelin_upper_limit_title",
                    confirmBtnI18n = "tormelin_upper_limit_btn",
                    cancelBtnI18n = "",
                    enableContent = DialogContent.Content("tormelin_upper_limit_content"),
                )
            )
        }

        fun createOvercreateDialog(): MessageDialog {
            return newInstance(
                Data(
                    titleI18n = "tormelin_myvideo_overcreate_title",
                    confirmBtnI18n = "tormelin_myvideo_overcreate_confirm",
                    cancelBtnI18n = "",
                    enableContent = DialogContent.Content("tormelin_myvideo_overcreate_content"),
                )
            )
        }

        fun createEditCaptionsDialog(): MessageDialog {
            return newInstance(
                Data(
                    titleI18n = "tormelin_edit_captions_title",
                    confirmBtnI18n = "btn_gotit",
                    cancelBtnI18n = "",
                    enableContent = DialogContent.Content("tormelin_edit_captions_content"),
                )
            )
        }

        fun createNoVideoDialog(): MessageDialog {
            return newInstance(
                Data(
                    titleI18n = "tormelin_myvideo_novideo_title",
                    confirmBtnI18n = "tormelin_myvideo_novideo_btn",
                    cancelBtnI18n = "",
                    enableContent = DialogContent.Content("tormelin_myvideo_novideo_content"),
                )
            )
        }

        fun createUnpublishedDialog(): MessageDialog {
            return newInstance(
                Data(
                    titleI18n = "tormelin_unpublished_title",
                    confirmBtnI18n = "tormelin_unpublished_btn",
                    cancelBtnI18n = "",
                    enableContent = DialogContent.Content("tormelin_unpublished_content"),
                )
            )
        }

        /**
         * This factory supplies a real cancel key and shows it as underlined text. It also sets
         * cancelable = false, which onViewCreated applies both to outside-touch cancelling and to
         * the base class's cancelableFlag, so the user is expected to answer with a button.
         */
        fun createPostDeletedDialog(): MessageDialog {
            return newInstance(
                Data(
                    titleI18n = "tormelin_post_deleted_title",
                    confirmBtnI18n = "tormelin_post_deleted_btn",
                    cancelBtnI18n = "liveroom_popup_extend_btn_no",
                    cancelBtnStyle = ButtonStyle.Underline,
                    enableContent = DialogContent.Content("tormelin_post_deleted_content"),
                    cancelable = false,
                )
            )
        }

        fun createReviewDialog(): MessageDialog {
            return newInstance(
                Data(
                    titleI18n = "shumei_response_review_dialogtext_title",
                    confirmBtnI18n = "btn_gotit",
                    cancelBtnI18n = "",
                    enableContent = DialogContent.Content("shumei_response_review_dialogtext_content"),
                )
            )
        }

        fun createRejectDialog(): MessageDialog {
            return newInstance(
                Data(
                    titleI18n = "shumei_response_reject_dialogtext_title",
                    confirmBtnI18n = "btn_gotit",
                    cancelBtnI18n = "",
                    enableContent = DialogContent.Content("shumei_response_reject_dialogtext_content"),
                )
            )
        }

        fun createUnpublishedDeleteDialog(): MessageDialog {
            return newInstance(
                Data(
                    titleI18n = "tormelin_unpublished_delete_title",
                    confirmBtnI18n = "tormelin_unpublished_delete_confirm",
                    cancelBtnI18n = "tormelin_unpublished_delete_cancel",
                    cancelBtnStyle = ButtonStyle.Underline,
                    enableContent = DialogContent.Content("tormelin_unpublished_delete_content"),
                    cancelable = false,
                )
            )
        }

        /**
         * Unlike createUnpublishedDeleteDialog, this factory keeps the default cancelable = true
         * while still showing an underlined cancel option.
         */
        fun createMyVideoDeleteDialog(): MessageDialog {
            return newInstance(
                Data(
                    titleI18n = "tormelin_myvideo_delete_title",
                    confirmBtnI18n = "tormelin_myvideo_delete_confirm",
                    cancelBtnI18n = "tormelin_myvideo_delete_cancel",
                    cancelBtnStyle = ButtonStyle.Underline,
                    enableContent = DialogContent.Content("tormelin_myvideo_delete_content"),
                )
            )
        }

        /**
         * takeIf yields the forum key only when fromForum is true and null otherwise, and the
         * elvis then falls back to the general reviewing content key. With the default false, the
         * result is the same as the non-forum dialog.
         */
        fun createReviewingDialog(fromForum: Boolean = false): MessageDialog {
            val data = Data(
                titleI18n = "shumei_response_reviewing_dialogtext_title",
                confirmBtnI18n = "btn_gotit",
                cancelBtnI18n = "",
                enableContent = DialogContent.Content("shumei_response_reviewing_forum_dialogtext_content".takeIf { fromForum }
                    ?: "shumei_response_reviewing_dialogtext_content")
            )

            return newInstance(data)
        }
    }

    enum class ButtonStyle {
        Background,
        Underline
    }

    /**
     * Every string here is a localization key, not display text. A blank cancelBtnI18n hides the
     * cancel button, and cancelBtnStyle is read only when that button is shown. For example,
     * cancelBtnI18n = "" makes isNotBlank false, the button goes GONE, and the style branch is
     * skipped.
     */
    data class Data(
        val titleI18n: String,
        val confirmBtnI18n: String,
        val cancelBtnI18n: String,
        val cancelBtnStyle: ButtonStyle = ButtonStyle.Background,
        val enableRightTopCloseBtn: Boolean = false,
        val enableContent: DialogContent = DialogContent.NoContent,
        val cancelable: Boolean = true
    ) : Serializable

    /**
     * Marked Serializable so the body choice can travel inside Data in the arguments bundle.
     */
    sealed class DialogContent : Serializable {
        data class Content(val contentI18n: String) : DialogContent()
        object NoContent : DialogContent()
    }


    override fun getWidth(): Int
        = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getHeight(): Int
        = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = MessageDialogBinding.inflate(inflater, container, false)
        setBinding(binding)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The cancel settings are applied before super.onViewCreated, so whatever the base class
        // does there already sees the values from Data. If getData returns null, the method
        // returns without calling super at all.
        val args = requireArguments()
        val data = getData(args) ?: return
        setCancelOnTouchOutside(data.cancelable)
        cancelableFlag = data.cancelable
        super.onViewCreated(view, savedInstanceState)

        val binding = typedBinding as MessageDialogBinding

        binding.closeBtn.visibility =
            if (data.enableRightTopCloseBtn) View.VISIBLE else View.GONE

        // With NoContent the body view is removed from layout, so the title sits directly above
        // the buttons. With Content the key is resolved into the text view and the view is made
        // visible.
        when (val content = data.enableContent) {
            DialogContent.NoContent -> {
                binding.tvContent.visibility = View.GONE
            }
            is DialogContent.Content -> {
                binding.tvContent.setLocalizedText(content.contentI18n)
                binding.tvContent.visibility = View.VISIBLE
            }
        }


        binding.tvTitle.setLocalizedText(data.titleI18n)
        binding.tvConfirm.setLocalizedText(data.confirmBtnI18n)
        // isNotBlank treats a whitespace-only key like an empty one, so " " also hides the cancel
        // button.
        binding.tvCancel.visibility =
            if (data.cancelBtnI18n.isNotBlank()) View.VISIBLE else View.GONE

        // Visibility was set just above, so this is the same as the cancel key being non-blank; a
        // hidden button keeps whatever styling the layout gave it.
        if (binding.tvCancel.visibility == View.VISIBLE) {
            when (data.cancelBtnStyle) {
                ButtonStyle.Background -> binding.tvCancel.apply {
                    setBackgroundResource(R.drawable.bg_button_2)
                    // The cast assumes the cancel view's parent in the layout is a LinearLayout;
                    // any other parent type throws ClassCastException here. Both style branches
                    // set the height, so the final value never depends on the layout file: 44 dp
                    // converted by DisplayUtil.dpToPx for Background, and WRAP_CONTENT for
                    // Underline.
                    val layoutParams = layoutParams as LinearLayout.LayoutParams
                    layoutParams.height = DisplayUtil.dpToPx(44)
                    this.layoutParams = layoutParams
                    setLocalizedText(data.cancelBtnI18n)
                }
                ButtonStyle.Underline -> binding.tvCancel.apply {
                    // Resource id 0 clears the background, so only the text remains.
                    setBackgroundResource(0)
                    val layoutParams = layoutParams as LinearLayout.LayoutParams
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    this.layoutParams = layoutParams
                    // The key is resolved to text with getLocalizedString first, because
                    // setUnderlinedText is given the final string rather than a key, unlike
                    // setLocalizedText above.
                    setUnderlinedText(getLocalizedString(requireContext(), data.cancelBtnI18n))
                }
            }
        }



        // setResult runs before dismiss, so the Confirm result is already recorded when dismissal
        // begins.
        binding.tvConfirm.throttleClicks()
            .subscribe {
                setResult(DialogResult.Confirm)
                dismiss()
            }
            .addTo(disposables)


        binding.tvCancel.throttleClicks()
            .subscribe {
                setResult(DialogResult.Cancel)
                dismiss()
            }
            .addTo(disposables)

        // The close icon dismisses without calling setResult, so it records neither Confirm nor
        // Cancel.
        binding.closeBtn.throttleClicks()
            .subscribe {
                dismiss()
            }
            .addTo(disposables)
    }

    /**
     * The args parameter is not used; the dialog's own arguments, set by newInstance, are
     * forwarded instead. requireArguments throws IllegalStateException when no arguments were set,
     * so instances must come from the factories.
     */
    override fun showForResult(
        fragmentManager: FragmentManager,
        args: Bundle?
    ): Observable<DialogResult> {
        return super.showForResult(fragmentManager, requireArguments())
    }
}
