/*
 * Selects which notification to build: a media session one, or on-air.
 */
package app.notification2

import android.support.v4.media.session.MediaSessionCompat

sealed class PlaybackConfig {
    data class NowPlaying(val sessionToken: MediaSessionCompat.Token, val isLive: Boolean) : PlaybackConfig()
    object OnAir : PlaybackConfig()
}
