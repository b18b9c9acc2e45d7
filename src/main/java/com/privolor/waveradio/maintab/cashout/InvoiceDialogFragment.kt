/*
 * Shows a centered invoice prompt that can't be cancelled, sized to 80% of the screen's first
 * dimension and not dimming the background. It reuses StatsBinding's views for localized invoice
 * text. The fill-in view records a Confirm result and then dismisses, while a click on the divider
 * dismisses without setting a result.
 */
package com.privolor.waveradio.maintab.cashout

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.DialogResult
import app.ui.binding.StatsBinding
import com.privolor.waveradio.BaseDialogFragment
import app.display.DisplayUtil
import app.util.TextViewStyles
import app.util.getLocalizedString

class InvoiceDialogFragment : BaseDialogFragment() {


    /**
     * Computed once at construction and truncated by toInt: 1080 × 0.8 gives 864, and 1081 × 0.8 =
     * 864.8 also gives 864.
     */
    private val width = (DisplayUtil.getScreenSize().first * 0.8f).toInt()

    private val height = ViewGroup.LayoutParams.WRAP_CONTENT

    private val fullScreen = false

    companion object {
        fun newInstance() =
            InvoiceDialogFragment().apply {
                arguments = Bundle()
            }
    }

    override fun getWidth(): Int {
        return width
    }

    override fun getHeight(): Int {
        return height
    }

    override fun shouldUseNoLimitsLayout(): Boolean {
        return fullScreen
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setGravity(Gravity.CENTER)
        // A dim amount of zero leaves the content behind the dialog undimmed.
        setDimAmount(0f)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Outside touches can't cancel and cancelableFlag is cleared, so the dialog closes only
        // through its own click handlers.
        setCancelOnTouchOutside(false)
        cancelableFlag = false
        val binding = StatsBinding.inflate(inflater, container, false)
        setBinding(binding)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = (typedBinding as StatsBinding)

        TextViewStyles.setLocalizedText(binding.titleText, "jp_cashoutpage_popup_invoice_title")
        TextViewStyles.setLocalizedText(binding.durationText, "jp_cashoutpage_popup_invoice_content")

        binding.countText.let {
            TextViewStyles.setLocalizedText(it, "jp_cashoutpage_popup_btn_fillin")
            it.setOnClickListener {
                // The result is set before dismiss so it is recorded by the time the dialog
                // closes.
                setResult(DialogResult.Confirm)
                dismiss()
            }
        }

        binding.artistText.let {
            TextViewStyles.setUnderlinedText(it, requireContext().getLocalizedString("jp_cashoutpage_popup_btn_close"))
        }
        binding.divider.setOnClickListener { dismiss() }
    }
 }
