/*
 * Shows a dialog offering to extend the live time through the push-stream view model shared with
 * the host activity. The extend button disables itself on each click and is re-enabled only when
 * the view model's extend result emits, so a request cannot be repeated before an answer arrives;
 * the other button just dismisses.
 */
package app.live.room

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.DialogTextBinding
import app.util.throttleClicks
import com.privolor.waveradio.BaseDialogFragment
import io.reactivex.rxkotlin.addTo

class ExtendTimeDialogFragment : BaseDialogFragment() {
    private var fullScreen: Boolean = false

    companion object {}

    override fun getWidth(): Int = -1
    override fun getHeight(): Int = -1

    // The view model is shared with the hosting activity.
    private val viewModel by lazy(
        LazyThreadSafetyMode.NONE,
        PushStreamViewModelProvider(this, null, ActivityProvider(this), null, null)
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DialogTextBinding.inflate(inflater, container, false)
        // Kept in the base class field so onViewCreated can cast it back.
        typedBinding = binding
        return binding.root
    }

    override val shouldUseNoLimitsLayout: Boolean
        get() = fullScreen

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Touches outside the dialog do not cancel it.
        setCancelOnTouchOutside(false)

        val binding = typedBinding as DialogTextBinding

        binding.extendBtn.throttleClicks().subscribe {
            binding.extendBtn.isEnabled = false
            viewModel.extendLiveTime()
        }.addTo(disposables)
        binding.noNeedBtn.throttleClicks().subscribe {
            dismiss()
        }.addTo(disposables)
        // Observing with the view lifecycle stops updates once the view is destroyed.
        viewModel.extendResult().observe(viewLifecycleOwner) {
            binding.extendBtn.isEnabled = true
        }
    }
}
