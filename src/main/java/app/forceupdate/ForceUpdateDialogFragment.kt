/*
 * Shows a full-screen update prompt that cannot be cancelled, filled from a ForceUpdateConfig
 * passed as a fragment argument. The companion show puts the config into the arguments under
 * "config" and returns the dialog's result stream from showForResult, and configLazy reads it back
 * under the same key. onCreateView hands the inflated binding to the base class, and onViewCreated
 * reads it back as typedBinding to fill texts, the image and the buttons. Click subscriptions go
 * into the base class's disposables.
 */
package app.forceupdate

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import app.DialogResult
import app.di.ImageLoader
import io.reactivex.rxkotlin.addTo
import app.util.UriUtils
import app.util.getLocalizedString
import app.util.setLocalizedText
import app.util.setUnderlinedText
import app.util.throttleClicks
import com.privolor.waveradio.BaseDialogFragment
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.config.ForceUpdateConfig
import io.reactivex.Observable

class ForceUpdateDialogFragment : BaseDialogFragment() {
    /**
     * Lazy, so the arguments are read only on first use after creation; with no "config" argument
     * this stays null and the view keeps its layout defaults.
     */
    private val configLazy: Lazy<ForceUpdateConfig?> = lazy {
        arguments?.getParcelable("config")
    }

    private val config get() = configLazy.value


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ForceUpdateBinding.inflate(inflater, container, false).apply {
            // The binding must be registered here, because onViewCreated casts typedBinding to
            // ForceUpdateBinding.
            setBinding(this)
        }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (typedBinding as ForceUpdateBinding).apply {
            // Outside touches and back presses cannot close the dialog, so the skip button is the
            // only way out, and only when the config allows it.
            setCancelOnTouchOutside(false)
            setCancelable(false)
            config?.let { config ->
                title.setLocalizedText(config.title)
                message.setLocalizedText(config.description)
                btnUpdate.setLocalizedText("popup_forceupdate_btn")
                ImageLoader.with(this@ForceUpdateDialogFragment)
                    .load(config.imageUrl)
                    .placeholder(R.drawable.default_placeholder)
                    .error(R.drawable.default_placeholder)
                    .into(iconView)

                // When skipAble is false, or the config is null, no skip button is shown.
                if (config.skipAble) {
                    btnSkip.setUnderlinedText(requireContext().getLocalizedString("popup_forceupdate_skip"))
                    btnSkip.throttleClicks().subscribe(::onSkipClicked).addTo(disposables)
                    btnSkip.isVisible = true
                } else {
                    btnSkip.isVisible = false
                }
            }
            // Wired outside the config block, so the update button works even when no config was
            // passed.
            btnUpdate.throttleClicks().subscribe(::onUpdateClicked).addTo(disposables)
        }
    }

    private fun onSkipClicked(ignored: Unit) {
        dismiss()
    }

    /**
     * The dialog stays open after this, so returning to the app shows the prompt again unless
     * skipping is allowed.
     */
    private fun onUpdateClicked(ignored: Unit) {
        val uri = "https://play.google.com/store/apps/details?id=com.privolor.waveradio"
        UriUtils.openInCustomTab(Uri.parse(uri), requireContext())
    }

    override fun getHeight() = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getWidth() = ViewGroup.LayoutParams.MATCH_PARENT

    override fun shouldUseNoLimitsLayout(): Boolean {
        return false
    }

    companion object {
        /**
         * The config goes in as a Parcelable under "config", the same key configLazy reads.
         */
        fun show(fragmentManager: FragmentManager, config: ForceUpdateConfig)
                : Observable<DialogResult> {
            return ForceUpdateDialogFragment()
                .showForResult(fragmentManager, bundleOf("config" to config))
        }
    }
}
