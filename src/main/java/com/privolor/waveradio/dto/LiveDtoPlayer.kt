/*
 * Builds the full player's now-playing metadata for a live, playing from the given URI with the
 * streamer's avatar and name as art and subtitle.
 */
package com.privolor.waveradio.dto

import android.net.Uri
import androidx.core.net.toUri
import com.privolor.waveradio.media.player.FullPlayerViewModel

/**
 * Duration is always 0, and a streamer with no avatar URL gets Uri.EMPTY as album art.
 */
fun LiveDto.toNowPlayingMetadata(forceUri: String): FullPlayerViewModel.NowPlayingMetadata =
    FullPlayerViewModel.NowPlayingMetadata(
        id = id,
        albumUri = streamer.avatarUrl() ?: Uri.EMPTY,
        sourceUri = forceUri.toUri(),
        title = title,
        subtitle = streamer.name,
        duration = 0,
        liveDto = this)
