/*
 * A full-screen dialog that pages through the hints for one HintType. newInstance stores the type
 * under "bundle_type", and hintType reads it back lazily through parseHintType. onViewCreated
 * builds a HintCatalog from the user model and that type, then shows its hints in a ViewPager2
 * with 16dp margins between pages. A tab indicator is linked to the pager. The title text works as
 * the close button.
 */
package com.privolor.waveradio.live.pushstream.pushsetting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.viewpager2.widget.MarginPageTransformer
import app.display.DisplayUtil
import app.hint.HintAdapter
import app.hint.HintCatalog
import app.hint.HintType
import logging.Logger
import app.ui.binding.BannerPagerBinding
import app.util.getSerializableCompat
import app.util.getUserModel
import com.privolor.waveradio.BaseDialogFragment
import com.privolor.waveradio.R

class HintDialog : BaseDialogFragment() {

    companion object {
        fun newInstance(type: HintType): HintDialog {
            return HintDialog().apply {
                arguments = bundleOf("bundle_type" to type)
            }
        }

        /**
         * Returns null when there are no arguments or when nothing of type HintType is stored
         * under the key.
         */
        fun parseHintType(arguments: Bundle?): HintType? {
            return arguments?.let {
                it.getSerializableCompat("bundle_type", HintType::class.java)
            }
        }
    }

    /**
     * Together with getHeight, this makes the dialog fill the screen.
     */
    override fun getWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT
    override fun shouldUseNoLimitsLayout(): Boolean {
        return false
    }

    /**
     * Read on first use, which happens in onViewCreated after arguments have been set by
     * newInstance.
     */
    private val hintType: HintType? by lazy { parseHintType(arguments) }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = BannerPagerBinding.inflate(inflater, container, false)
        setBinding(binding)
        return binding.root
    }

    @Suppress("BuildPageTransformer")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val hintType = hintType
        // Without a type there is no catalog to show, so the failure is logged and the dialog
        // closes before any view setup.
        if (hintType == null) {
            Logger.log("hintTypeError check bundle")
            dismiss()
            return
        }
        val bind = typedBinding<BannerPagerBinding>()
        val hintCatalog = HintCatalog(getUserModel(), hintType)
        val hintAdapter = HintAdapter(hintCatalog.getHints())
        bind.viewPager2.setPageTransformer(MarginPageTransformer(DisplayUtil.dpToPx(16)))
        bind.viewPager2.adapter = hintAdapter
        // CardFrame hints use their own close label key; every other type uses the generic
        // "btn_close".
        bind.titleText.setI18nText(if (hintType == HintType.CardFrame) "framesetting_Instruction_btn_close" else "btn_close")
        bind.titleText.setOnClickListener {
            dismiss()
        }
        // The indicator takes its two colours from white_trans and white. Height and radius are
        // set to 0, and setupWithViewPager makes it follow the pager.
        bind.indicator.setTabColors(ContextCompat.getColor(requireContext(), R.color.white_trans),
            ContextCompat.getColor(requireContext(), R.color.white))
            .setIndicatorHeight(0)
            .setIndicatorRadius(0)
            .setupWithViewPager(bind.viewPager2)
    }
}
