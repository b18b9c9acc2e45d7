/*
 * Chooses and hosts a screen that fetches the user's voice test result from the server and shows
 * it. showFragment reads the config's voice portrait banner flag, with a null config counting as
 * false, and passes it to newInstance as the fragment's only argument. In onViewCreated the
 * fragment reads that argument back to choose which of two user API calls to make. On success the
 * picture loads and the share button gets the share link and becomes visible; on error a try-again
 * toast shows instead. The subscription is added to the fragment's disposables.
 */
package com.privolor.waveradio.game.voiceidentify

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import app.BaseFragment
import app.chat.FragmentHost
import app.di.ImageLoader
import app.util.createTryAgainToast
import app.util.getLocalizedString
import app.util.shareText
import com.privolor.waveradio.R
import com.privolor.waveradio.api.user.UserApiSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import org.koin.android.ext.android.inject
import screen.AppConfig

/** Shows the voice test the config's banner flags offer: the voice portrait when its banner is on, else the voice identify. */
fun FragmentHost.showFragment(appConfig: AppConfig) =
    attachFragment(VoiceIdentifyFragment.newInstance(appConfig.config?.voicePortraitConfig?.bannerEnable == true))

/** The user's voice identify (or voice portrait) result from the server: its picture, and its link to share. */
class VoiceIdentifyFragment : BaseFragment() {
    // Resolved from Koin the first time it is read, which happens in onViewCreated.
    private val userApiSource: UserApiSource by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_voice_identify, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val image: ImageView = view.requireViewById(R.id.image)
        val shareButton: TextView = view.requireViewById(R.id.share_button)
        // The label is set before the call starts, so it is already in place when the button
        // appears.
        shareButton.text = requireContext().getLocalizedString("voiceidentify_share")
        // The flag is stored only by newInstance; requireArguments throws if no bundle was set,
        // and a missing key reads as false, which selects the voice identify call.
        val result = if (requireArguments().getBoolean(ARG_PORTRAIT)) userApiSource.getVoicePortrait() else userApiSource.getVoiceIdentify()
        // Results are moved to the main thread because the success branch touches views. The click
        // listener and visibility are set only on success, so after an error the button is left
        // without a share action.
        result.observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { showToast(requireContext().createTryAgainToast()) }, onSuccess = { voice ->
                ImageLoader.with(image).load(voice.imageUrl).into(image)
                shareButton.setOnClickListener { requireContext().shareText(voice.shareLink) }
                shareButton.visibility = View.VISIBLE
            })
            .addTo(disposables)
    }

    companion object {
        private const val ARG_PORTRAIT = "portrait"

        /**
         * The flag lives in the arguments bundle rather than a field, so it survives the fragment
         * being recreated.
         */
        fun newInstance(portrait: Boolean) = VoiceIdentifyFragment().apply { arguments = bundleOf(ARG_PORTRAIT to portrait) }
    }
}
