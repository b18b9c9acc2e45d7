/*
 * Full-screen, undimmed dialog that shows a VipConfig's title, content and link button, all taken
 * from the arguments that newInstance writes. Each time its view is built, it bumps a display
 * count stored in PreferenceStorage under the pref key. That count and the key decide whether the
 * "never show" action appears. Tapping it records the opt-out under the same key. When the
 * arguments hold no config, the dialog closes itself after 100 ms.
 */
package app.vip

import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.WaveButtonItemBinding
import app.util.getUserModel
import app.util.openInCustomTab
import app.util.setLocalizedText
import com.privolor.waveradio.BaseDialogFragment
import com.privolor.waveradio.dto.config.VipConfig
import com.privolor.waveradio.util.PreferenceStorage
import org.koin.android.ext.android.inject

class VipDialog : BaseDialogFragment() {
    override fun getWidth(): Int = -1

    override fun getHeight(): Int = -1

    override var shouldUseNoLimitsLayout: Boolean = false

    private val preferences: PreferenceStorage by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setGravity(Gravity.CENTER)
        setDimAmount(0f)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = WaveButtonItemBinding.inflate(inflater, container, false)
        setBinding(binding)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = getTypedBinding<WaveButtonItemBinding>()

        binding.secondaryButton.setOnClickListener { dismiss() }
        binding.iconImage.setOnClickListener { dismiss() }
        binding.labelText.movementMethod = ScrollingMovementMethod()

        val config = getVipConfig(arguments) ?: run {
            // Without a config there is nothing to show, so close shortly after
            binding.titleText.postDelayed({ dismiss() }, 100)
            return
        }

        val pref = getPrefKey(arguments)

        binding.titleText.setLocalizedText(config.title)
        binding.labelText.setLocalizedText(config.content)
        binding.secondaryButton.setLocalizedText(config.btn_title)
        // This replaces the plain dismiss listener set above, so with a config the button opens
        // the link in a custom tab and then closes.
        binding.secondaryButton.setOnClickListener {
            Uri.parse(config.btn_link_url)?.let {
                it.openInCustomTab(requireContext())
            }
            dismiss()
        }

        val displayTime = preferences.getVipConfigDisplayTime(pref)
        // The count read here is the value before this display's increment. With display_times 3
        // and a stored count of 2, 2 <= 3, so the action shows only for "_DJ" with a streamer
        // region outside Japan. With a count of 4, it shows for any key.
        val displayMessageButtonVisibility = if (displayTime <= config.display_times) {
            if (pref == "_DJ") {
                // A missing user counts as Japan, which keeps the action hidden.
                val streamerRegionAtJapan = getUserModel().user?.isStreamerRegionAtJapan() ?: true
                if (!streamerRegionAtJapan) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            } else {
                View.GONE
            }
        } else {
            View.VISIBLE
        }
        binding.actionButton.visibility = displayMessageButtonVisibility
        binding.actionButton.setOnClickListener {
            preferences.setVipNeverShow(pref, true)
            dismiss()
        }
        binding.actionButton.paintFlags = binding.actionButton.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        // The count is read again and written back one higher only after the visibility decision,
        // so the next display sees the new count.
        val newDisplayTime = preferences.getVipConfigDisplayTime(pref) + 1
        preferences.setVipConfigDisplayTime(pref, newDisplayTime)
    }

    companion object {
        fun newInstance(
            config: VipConfig,
            prefKey: String = "",
        ): VipDialog {
            val fragment = VipDialog()
            val dicArgs = Bundle()
            // These key strings must match the ones read by getVipConfig and getPrefKey.
            dicArgs.putParcelable("bundle_key_vip_config", config)
            dicArgs.putString("bundle_key_pref", prefKey)
            fragment.arguments = dicArgs
            return fragment
        }

        fun getVipConfig(args: Bundle?): VipConfig? {
            return if (args != null) {
                // Returns null when the key is absent, which makes onViewCreated close the dialog.
                args.getParcelable<VipConfig>("bundle_key_vip_config")
            } else {
                null
            }
        }

        fun getPrefKey(args: Bundle?): String {
            // Missing arguments or a missing key fall back to the same empty default that
            // newInstance uses for prefKey.
            return args?.getString("bundle_key_pref", "") ?: ""
        }
    }
}
