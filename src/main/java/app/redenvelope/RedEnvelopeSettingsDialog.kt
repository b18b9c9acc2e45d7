/*
 * Shows a fixed-width dialog where the user picks or types a point amount and sends a red envelope
 * through RedEnvelopeViewModel. The view model is built from the live id and receiver id that
 * newInstance stores in the fragment arguments. Once the view exists, each config from the view
 * model goes to PointOptionsBinder, which adds one preset button per point option and links the
 * title to the rules page. Submitting strips punctuation from the typed text and passes it to the
 * view model, whose events show toasts, close the dialog on success, or open the purchase dialog
 * when the balance is too low.
 */
package app.redenvelope

import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import app.display.DisplayUtil
import app.purchase.PurchaseResult2 as PurchaseResult
import app.purchase.PurchaseWaveBeeDialog
import app.ui.binding.FlowLayoutBinding
import app.util.ActionObserver
import app.util.UriUtils
import app.util.formatInt
import app.util.getLocalizedString
import com.privolor.waveradio.BaseDialogFragment
import com.privolor.waveradio.R
import com.privolor.waveradio.WaveBaseActivity
import com.privolor.waveradio.dto.redenvelope.RedEnvelopeConfig
import io.reactivex.rxkotlin.addTo
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import toast.ToastEvent

class RedEnvelopeSettingsDialog : BaseDialogFragment() {
    override fun getWidth(): Int = DisplayUtil.dpToPx(318)
    override fun getHeight(): Int = FrameLayout.LayoutParams.WRAP_CONTENT

    /**
     * The view model is created lazily on first access, so the arguments must hold both ids by
     * then, or readLiveId or readReceiverId throws.
     */
    private val viewModel: RedEnvelopeViewModel by viewModel {
        parametersOf(readLiveId(requireArguments()), readReceiverId(requireArguments()))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FlowLayoutBinding.inflate(inflater, container, false).run {
            setBinding<FlowLayoutBinding>(this)
            root
        }
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        val binding: FlowLayoutBinding = typedBinding()

        viewModel.config.observe(viewLifecycleOwner, ActionObserver(PointOptionsBinder(binding, this)))

        // Underlines the whole current title text so it reads as a link; its click listener is
        // attached only once a config arrives in PointOptionsBinder.
        binding.title.text = SpannableString(binding.title.text).apply {
            setSpan(UnderlineSpan(), 0, binding.title.text.length, 0)
        }

        viewModel.toastEvents.observe(viewLifecycleOwner, ActionObserver(::showToast))

        viewModel.successEvent.observe(viewLifecycleOwner, ActionObserver {
            dismiss()
        })

        // Only the first result of the purchase dialog is used, stream errors are dropped, and the
        // subscription is tied to compositeDisposable.
        viewModel.insufficientBalanceEvent.observe(viewLifecycleOwner, ActionObserver {
            (requireActivity() as WaveBaseActivity)
                .let { PurchaseWaveBeeDialog.showDialogAndGetResults(it, parentFragmentManager) }
                .firstElement()
                .doAfterSuccess { onPurchaseResult(it) }
                .onErrorComplete()
                .subscribe()
                .addTo(compositeDisposable)
        })

        binding.button.setOnClickListener { onCloseClicked() }
        binding.actionButton.setOnClickListener { onSubmitClicked(binding) }

        binding.pointEditText.hint = requireContext().getLocalizedString("redenvelope_settingpanel_hint_minimum")
        binding.pointEditText.addTextChangedListener(PointTextWatcher(binding.pointEditText))
    }

    private fun onCloseClicked() {
        dismiss()
    }

    private fun onSubmitClicked(binding: FlowLayoutBinding) {
        // Drop punctuation such as grouping separators before sending the amount.
        val points = binding.pointEditText.text.toString().replace("\\p{Punct}".toRegex(), "")
        // For example, "1,000" reaches sendRedEnvelope as "1000"; the value stays a string here.
        viewModel.sendRedEnvelope(points)
    }

    private fun onPurchaseResult(result: PurchaseResult) {
        // A confirmation toast appears only when the purchase has no error; a failed purchase
        // shows nothing from this method.
        if (result.error == null) {
            ToastEvent.showUserActionToast(
                requireActivity(),
                ToastEvent.ActionType.DialogParams(R.drawable.ic_instruction, requireContext().getLocalizedString("points_toast_purchase_done"))
            ).show()
        }
    }

    override val shouldUseNoLimitsLayout: Boolean = false

    /**
     * Implements Function1 so it can be passed to ActionObserver as the callback for each
     * delivered config.
     */
    private class PointOptionsBinder(
        private val binding: FlowLayoutBinding,
        private val dialog: RedEnvelopeSettingsDialog
    ) : Function1<RedEnvelopeConfig, Unit> {
        override fun invoke(config: RedEnvelopeConfig) {
            val pointViews = config.pointOptions
                .map {
                    // Each button is inflated with attachToRoot false and added by addView below;
                    // the generated id is needed because Flow refers to its views by id.
                    pointIntVal -> (dialog.layoutInflater.inflate(R.layout.view_gift, binding.constraintLayout, false) as Button).apply {
                        id = View.generateViewId()
                        text = pointIntVal.formatInt()
                        setOnClickListener { fillPointField(binding, pointIntVal) }
                    }
                }

            pointViews.forEach { binding.constraintLayout.addView(it) }

            // Flow arranges only the views whose ids it lists, so three point options give three
            // ids laid out in the order of config.pointOptions.
            binding.flow.referencedIds = pointViews
                .map { it.id }
                .toIntArray()

            binding.title.setOnClickListener { openRules(config, dialog) }
        }


        private fun fillPointField(binding: FlowLayoutBinding, pointIntVal: Int) {
            // Writes the plain integer, so 1000 appears as "1000" in the field while its button
            // shows the formatInt text.
            binding.pointEditText.setText(pointIntVal.toString())
        }

        private fun openRules(config: RedEnvelopeConfig, dialog: RedEnvelopeSettingsDialog) {
            UriUtils.openInCustomTab(
                Uri.parse(config.rulesUrl),
                dialog.requireContext()
            )
        }
    }

    companion object {
        private fun readLiveId(args: Bundle): String {
            // A missing id ends in an IllegalStateException from error.
            return args.getString("LIVE_ID") ?: error("must provide live id")
        }

        private fun readReceiverId(args: Bundle): String {
            return args.getString("RECEIVER_ID") ?: error("must provide receiver id")
        }

        fun newInstance(
            liveId: String,
            receiverId: String
        ) = RedEnvelopeSettingsDialog().apply {
            // The keys must match the ones that readLiveId and readReceiverId look up.
            arguments = bundleOf(
                "LIVE_ID" to liveId,
                "RECEIVER_ID" to receiverId,
            )
        }
    }
}
