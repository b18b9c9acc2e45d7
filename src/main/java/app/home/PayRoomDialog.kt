/*
 * Shows a fixed-width dialog that asks the user to pay a live room's point cost before joining it.
 * newInstance puts the LiveDto into the arguments Bundle and passes the click callback to the
 * constructor. onCreateView inflates the binding and registers it, and onViewCreated then reads
 * the arguments to fill in the localized texts, the formatted point cost and the click handlers.
 */
package app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.display.DisplayUtil
import app.ui.binding.PlayerInfoBinding
import app.util.formatInt
import app.util.setLocalizedText
import com.privolor.waveradio.BaseDialogFragment
import com.privolor.waveradio.dto.LiveDto

/**
 * The click callback is held only in this instance; the LiveDto travels in the arguments Bundle.
 * Rebuilt by the fragment manager (e.g. after a rotation), it has no callback and closes itself.
 */
class PayRoomDialog(private val onPayViewClicked: ((liveDto: LiveDto) -> Unit)? = null) : BaseDialogFragment() {

    companion object Factory {
        private const val BUNDLE_KEY_LIVEDTO = "BUNDLE_KEY_LIVEDTO"

        fun newInstance(dto: LiveDto, onPayViewClicked: (liveDto: LiveDto) -> Unit): PayRoomDialog {
            return PayRoomDialog(onPayViewClicked).apply {
                arguments = Bundle().apply { putParcelable(BUNDLE_KEY_LIVEDTO, dto) }
            }
        }

        fun getLiveDto(args: Bundle?): LiveDto? {
            return args?.getParcelable(BUNDLE_KEY_LIVEDTO)
        }
    }


    override fun getHeight() = WindowManager.LayoutParams.WRAP_CONTENT
    /**
     * The width is 318 dp converted to pixels, and the height wraps the content.
     */
    override fun getWidth() = DisplayUtil.dpToPx(318)

    override fun shouldUseNoLimitsLayout() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (onPayViewClicked == null) dismissAllowingStateLoss()
    }
        
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = PlayerInfoBinding.inflate(inflater, container, false)
        setBinding(binding)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast relies on onCreateView having passed a PlayerInfoBinding to setBinding.
        val binding = typedBinding as PlayerInfoBinding
        binding.tvTitle.setLocalizedText("payroom_popup_joinroom_title")
        binding.tvConfirmPay.setLocalizedText("payroom_popup_joinroom_confirm")

        // With no LiveDto in the arguments, the cost text stays unset and the confirm button gets
        // no listener.
        Factory.getLiveDto(arguments)?.let { dto ->
            binding.artistText.text = dto.payRoomPoint.formatInt()
            binding.tvConfirmPay.setOnClickListener { onPayClicked(dto, it) }
        }
        // Tapping the artwork view closes the dialog.
        binding.artwork.setOnClickListener { onCloseClicked(it) }
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    private fun onPayClicked(dto: LiveDto, view: View) {
        // This method does not dismiss the dialog itself, so the dialog stays open unless the
        // callback closes it.
        onPayViewClicked?.invoke(dto)
    }
    
}
