/*
 * Reacts to mode selection for the one page it belongs to. In video mode it switches the camera
 * preview on; in other modes it switches the preview off and loads a background image.
 */
package com.privolor.waveradio.live.pushstream.pushsetting

import com.privolor.waveradio.dto.qualityUrl
import app.ui.binding.RadioPlayerBinding

/**
 * mode change listener
 */
internal class ModeChangeListener(
    private val mode: PushStreamMode,
    private val fragment: PushSettingFragment,
    private val binding: RadioPlayerBinding
) : (PushStreamMode?) -> Unit {

    override fun invoke(newMode: PushStreamMode?) {
        onModeSelected(newMode)
    }


    /**
     * mode 찍음
     */
    private fun onModeSelected(newMode: PushStreamMode?) {
        // Every page's listener receives each selection, so only the page whose mode equals the
        // new one acts; a null mode never matches.
        if (mode != newMode) return

        // Clears the fragment's disposables before switching modes.
        fragment.disposables.clear()

        if (mode is PushStreamMode.VideoMode) {
            if (fragment.isPreviewReady()) {
                binding.root.postDelayed(
                    {
                        enablePreview(fragment)
                    },
                    500
                )
            } else {
                // Without a ready preview the camera is requested instead, and the preview is not
                // enabled in this branch.
                fragment.requestCamera(binding)
            }


        } else {
            binding.root.postDelayed(
                {
                    disablePreview(fragment)
                },
                500
            )

            // A null or empty URL leaves the current background untouched.
            fragment.viewModel.getBackgroundUrl()?.let { imageUrl ->
                if (imageUrl.isNotEmpty()) {
                    fragment.loadBackground(imageUrl.qualityUrl())
                    fragment.setImageUrl(imageUrl)
                }
            }
        }
    }

    private fun enablePreview(fragment: PushSettingFragment) {
        fragment.viewModel.getPreviewController()
            ?.setEnabled(true)
    }

    private fun disablePreview(fragment: PushSettingFragment) {
        fragment.viewModel.getPreviewController()
            ?.setEnabled(false)
    }
}
