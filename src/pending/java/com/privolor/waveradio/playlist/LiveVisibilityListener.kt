/*
 * Callback that passes a live-state flag, together with the main screen binding, to
 * PlaylistActivity.setLivePublished.
 */
package com.privolor.waveradio.playlist

import app.ui.binding.MainScreenBinding

internal class LiveVisibilityListener(private val activity: PlaylistActivity, private val binding: MainScreenBinding) :
    (Boolean) -> Unit {
    override fun invoke(live: Boolean) {
        activity.setLivePublished(binding, live)
    }
}
