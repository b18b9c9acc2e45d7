/*
 * Builds a config from the fragment and hands it to the view model's saveConfig.
 */
package com.privolor.waveradio.live.pushstream.pushsetting

/**
 * apply click handler
 */
internal class ApplyClickHandler(private val fragment: PushSettingFragment) : (Unit) -> Unit {

    override fun invoke(void: Unit) {
        fragment.viewModel.saveConfig(fragment.buildConfig())
    }
}
