/*
 * Models the player's lifecycle as a closed set of states, each data state carrying either
 * now-playing metadata or a retry count.
 */
package com.privolor.waveradio.media.player

sealed class PlayerState {
    object Idle : PlayerState()
    data class Buffering(val liveMeta: FullPlayerViewModel.NowPlayingMetadata?) : PlayerState()
    /**
     * Only Playing requires metadata; Buffering and Stopped accept null.
     */
    data class Playing(val liveMeta: FullPlayerViewModel.NowPlayingMetadata) : PlayerState()
    data class Retry(val retryCount: Int) : PlayerState()
    data class Stopped(val liveMeta: FullPlayerViewModel.NowPlayingMetadata?) : PlayerState()
}
