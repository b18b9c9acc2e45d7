/*
 * Shows the outcome screen for grabbing a red envelope in a live room. The caller passes a live id
 * and envelope info through show, which stores them in the fragment arguments. Those arguments
 * feed both the header views and the view model's constructor parameters. The dialog shows one of
 * three groups according to the view model's UI state, forwards throttled grab clicks to the view
 * model, and dismisses on any of the other three buttons. Success and failure both set the dialog
 * result to Confirm before the user closes it.
 */
package app.redenvelope

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import app.DialogResult
import app.analytics2.FirebaseEventLogger
import app.display.DisplayUtil
import app.ui.binding.RedEnvelopeResultBinding as PlayerControlsBinding
import app.util.ActionObserver
import app.util.formatInt as formatNumber
import app.util.loadCircleImage
import app.util.setFormattedText
import app.util.rx3.throttleClicks
import app.live.addTo
import com.privolor.waveradio.BaseDialogFragment
import com.privolor.waveradio.dto.Message
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class RedEnvelopeResultDialog : BaseDialogFragment() {
    // 窗口固定这个宽度
    private val dialogWidth = DisplayUtil.dpToPx(318)

    private val dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT
    private val dismissable = false

    private val analyticsTracker: FirebaseEventLogger by inject()

    /**
     * Koin creates the view model lazily from the argument bundle, so arguments must be set before
     * first access. requireArguments throws otherwise, and a missing key fails with error.
     */
    private val viewModel by viewModel<OpenRedEnvelopeViewModel> {
        parametersOf(readLiveId(requireArguments()), readInfo(requireArguments()))
    }

    /**
     * Lazy because the binding only exists after onCreateView; it is first touched inside the
     * state observer.
     */
    private val resultGroups by lazy {
        with(getTypedBinding<PlayerControlsBinding>()) {
            listOf(infoGroup, likeGroup, followGroup)
        }
    }

    override fun getWidth() = dialogWidth
    override fun getHeight() = dialogHeight
    override fun shouldUseNoLimitsLayout() = dismissable

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return PlayerControlsBinding.inflate(inflater, container, false).run {
            setBinding(this)
            root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        analyticsTracker.logAnalyticEvent(RedEnvelopeEvents.actionEnvelope)

        val info = readInfo(requireArguments())

        with(getTypedBinding<PlayerControlsBinding>()) {
            avatarImageView.loadCircleImage(info.sender.avatarUrl())
            countText.text = info.sender.name
            pointTextView.setFormattedText("redenvelope_resultpage_hint_amount", info.point.formatNumber())

            // Each state first hides all three groups so that exactly one stays visible. For
            // example, Succeeded hides infoGroup and shows likeGroup with the grabbed amount.
            viewModel.uiState.observe(viewLifecycleOwner, ActionObserver { state ->
                resultGroups.forEach { it.visibility = View.GONE }
                when (state) {
                    OpenRedEnvelopeViewModel.UiState.Loading -> {
                        infoGroup.visibility = View.VISIBLE
                        grabButton.textSize = 40f
                    }
                    is OpenRedEnvelopeViewModel.UiState.Succeeded -> {
                        setResult(DialogResult.Confirm)
                        likeGroup.visibility = View.VISIBLE
                        durationText.text = state.amount.formatNumber()
                    }
                    OpenRedEnvelopeViewModel.UiState.Failed -> {
                        setResult(DialogResult.Confirm)
                        followGroup.visibility = View.VISIBLE
                    }
                }
            })

            // Clicks pass through throttleClicks with a 2000 ms window before the event is logged
            // and grab runs; the subscription is tied to disposables.
            grabButton.throttleClicks(2000L).subscribeBy(onNext = {
                analyticsTracker.logAnalyticEvent(RedEnvelopeAnalyticsEvent)
                viewModel.grab()
            }).addTo(disposables)

            // All three buttons just dismiss; any result has already been set by the state
            // observer.
            playButton.setOnClickListener(::onCancelClick)
            likeButton.setOnClickListener(::onConfirmClick)
            followButton.setOnClickListener(::onCloseClick)
        }
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        dismiss()
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    companion object {
        private fun readLiveId(bundle: Bundle) = bundle.getString("LIVE_ID_KEY") ?: error("must provide live id")

        private fun readInfo(bundle: Bundle): Message.RedEnvelope.Info {
            return bundle.getParcelable("INFO_KEY") ?: error("must provide info")
        }

        /**
         * The bundle keys must match those read by readLiveId and readInfo, or the dialog fails
         * when the view model is first created.
         */
        fun show(
            liveId: String,
            info: Message.RedEnvelope.Info,
            fragmentManager: FragmentManager,
        ) = RedEnvelopeResultDialog().showForResult(fragmentManager, bundleOf(
            "INFO_KEY" to info,
            "LIVE_ID_KEY" to liveId,
        ))
    }
}
