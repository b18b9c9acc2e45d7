/*
 * Forwards ExoPlayer playing and playback state changes to the playlist activity, logging each
 * one.
 */
package com.privolor.waveradio.playlist

import com.google.android.exoplayer2.Player
import logging.Logger

class PlayerStateListener(
  private val activity: PlaylistActivity,
) : Player.Listener {
  override fun onIsPlayingChanged(isPlaying: Boolean) {
    super.onIsPlayingChanged(isPlaying)
    Logger.log("onIsPlayingChanged: ${isPlaying}")
    PlaylistActivity.onPlayingChanged(this.activity, isPlaying)
  }

  override fun onPlaybackStateChanged(state: Int) {
    super.onPlaybackStateChanged(state)
    Logger.log("onPlayerStateChanged: state: ${state}")
    // State 3 is Player.STATE_READY and 4 is STATE_ENDED. Idle and buffering are only logged, and
    // on end the playback view model is marked not playing.
    if (state != 4) {
      if (state == 3) {
        PlaylistActivity.onPlayerReady(this.activity)
      }
      return
    }
    PlaylistActivity.onPlaybackEnded(this.activity)
    PlaylistActivity.getPlaybackViewModel(this.activity).setPlaying(false)
  }
}
