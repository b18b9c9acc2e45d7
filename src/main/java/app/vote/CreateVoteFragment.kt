/*
 * A non-cancelable dialog that lets the user type a vote title and create a vote for the live
 * session whose id is passed to show. show stores the id in the arguments, onCreateView hands the
 * inflated binding to the base class, and onViewCreated reads it back to wire the controls. A text
 * watcher keeps a length counter current and strips newlines. Each accepted submit click calls the
 * repository, posts any returned vote info to the activity-scoped view model and closes the
 * dialog. A failure re-enables the button and shows a toast.
 */
package app.vote

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import app.bindingadapters.StringResolver
import com.jakewharton.rxbinding4.view.clicks
import com.privolor.waveradio.BaseDialogFragment
import com.privolor.waveradio.R
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.error.WaveDomainErrorCode
import com.privolor.waveradio.api.live.LiveRepository
import com.privolor.waveradio.live.pushstream.PushStreamViewModel
import databinding.FragmentCreateVoteBinding
import app.display.DisplayUtil
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import toast.ToastEvent
import app.util.getLocalizedString
import app.util.setUnderlinedText

class CreateVoteFragment : BaseDialogFragment() {
    /**
     * Screen width minus a 20dp margin on each side. For example, if dpToPx(20) returns 60 on a
     * 1080px-wide screen, the width is 1080 - 120 = 960.
     */
    override fun getWidth(): Int =
        DisplayUtil.getScreenSize().first - (DisplayUtil.dpToPx(20) * 2)

    override fun getHeight(): Int
        = WindowManager.LayoutParams.WRAP_CONTENT

    override val isFullScreen: Boolean
        get() = false

    private val liveApi: LiveRepository by inject()
    private val pushStreamViewModel: PushStreamViewModel by activityViewModel()
    private val domainExceptionParser: DomainExceptionParser by inject()

    /**
     * Read on first use. It throws if the fragment has no arguments or no id under ARG_LIVE_ID, so
     * the fragment must be opened through show.
     */
    private val liveId: String by lazy {
        requireNotNull(requireArguments().getString(ARG_LIVE_ID))
    }

    companion object {
        private const val ARG_LIVE_ID = "LIVE_ID"

        fun show(fragmentManager: FragmentManager, liveId: String) {
            val fragment = CreateVoteFragment()
            val args = bundleOf(
                ARG_LIVE_ID to liveId,
            )
            fragment.arguments = args
            fragment.show(fragmentManager)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The binding is stored through setBinding so that onViewCreated can cast this.binding
        // back to FragmentCreateVoteBinding; that cast relies on this step.
        val binding = FragmentCreateVoteBinding.inflate(inflater, container, false)
        this.setBinding(binding)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = this.binding as FragmentCreateVoteBinding
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside taps do not close the dialog, so only the cancel button or a
        // successful submit dismisses it.
        setCancelable(false)

        val titleEdit = binding.titleEdit
        titleEdit.hint = requireContext().getLocalizedString("vote_popup_title")
        titleEdit.addTextChangedListener(VoteTitleWatcher(binding, titleEdit))

        // Disabling the button after each accepted click blocks repeat requests until the error
        // branch turns it back on.
        val submitButton = binding.submitButton
        // Only non-empty titles of at most 22 characters reach the request.
        submitButton.clicks()
            .filter { titleEdit.text.length > 0 && titleEdit.text.length < 23 }
            .doAfterNext { submitButton.isEnabled = false }
            .flatMapMaybe {
                // The request is turned into a Maybe so the error branch can end it empty and keep
                // the click stream alive for later attempts.
                liveApi.createGroupcallVote(liveId = liveId, voteTitle = titleEdit.text.toString())
                    .toMaybe()
                    .onErrorResumeNext { error ->
                        submitButton.isEnabled = true
                        // If parse yields null, the safe call makes the check false and the
                        // generic retry message is used.
                        val domainErrorException = domainExceptionParser.parse(error)
                        val errorLabel =
                            if (domainErrorException?.code == WaveDomainErrorCode.VoteContentDirty) {
                                "live_livesetting_notice_dirtyword"
                            } else {
                                "toast_errortryagain"
                            }
                        showToast(ToastEvent.ActionType.ToastMessage(text = StringResolver.getLocalizedString(requireContext(), errorLabel)))
                        // The error is reported above, so the stream just completes empty
                        Maybe.empty()
                    }
            }
            .subscribeBy(onNext = {
                it.voteInfo?.also {
                    // With no voteInfo nothing is posted, but the dialog still closes.
                    pushStreamViewModel.postVoteMessage(it)
                }
                dismiss()
            }).addTo(disposables)

        val cancelButton = binding.cancelButton
        // Cancel closes the dialog without calling the repository.
        cancelButton.setUnderlinedText(StringResolver.getLocalizedString(requireContext(), "btn_cancel"))
        cancelButton.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Keeps the counter and its colour in step with the title and removes line breaks. The two
     * empty callbacks are there only to satisfy TextWatcher.
     */
    private class VoteTitleWatcher(
        private val binding: FragmentCreateVoteBinding,
        private val titleEdit: EditText,
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            val titleEdit = titleEdit
            val text = s.toString()
            // Typing is not capped at 22, so the counter can show, for example, "25/22". The
            // submit filter then ignores clicks.
            binding.countText.text = "${text.length}/22"

            // At 22 characters the counter stays white; at 23 it switches to the warning colour.
            if (text.length <= 22) {
                binding.countText.setTextColor(
                    ResourcesCompat.getColor(
                        titleEdit.resources,
                        R.color.white,
                        null,
                    )
                )
            } else {
                binding.countText.setTextColor(
                    ResourcesCompat.getColor(
                        titleEdit.resources,
                        R.color.content_warning,
                        null
                    )
                )
            }
            // A typed or pasted newline is removed at its own position; the watcher fires again
            // for any further newlines.
            if (text.contains("\n")) {
                val newlineIndex = text.indexOf('\n')
                binding.titleEdit.text.delete(newlineIndex, newlineIndex + 1)
            }
        }
    }
}
