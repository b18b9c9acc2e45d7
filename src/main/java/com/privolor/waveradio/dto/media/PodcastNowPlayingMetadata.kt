@file:JvmName("PodcastDtoKt")

package com.privolor.waveradio.dto.media

import android.net.Uri
import java.util.concurrent.TimeUnit
import com.privolor.waveradio.media.player.FullPlayerViewModel

/**
 * A missing author yields Uri.EMPTY for the avatar and a null name. Duration, in seconds, is truncated toward
 * zero and given in milliseconds, so 12.9 becomes 12,000.
 */
fun PodcastDto.toNowPlayingMetadata(): FullPlayerViewModel.NowPlayingMetadata {
    return FullPlayerViewModel.NowPlayingMetadata(
        id = this.id,
        albumUri = this.author?.avatarUrl() ?: Uri.EMPTY,
        sourceUri = this.source,
        title = this.title,
        subtitle = this.author?.name,
        duration = TimeUnit.SECONDS.toMillis(this.duration.toLong()),
        liveDto = null
    )
}
