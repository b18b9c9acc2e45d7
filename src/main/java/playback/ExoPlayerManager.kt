package playback

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer

/** The app's one ExoPlayer, built on first use. */
class ExoPlayerManager(private val applicationContext: Context) {
    val exoPlayer: ExoPlayer by lazy { ExoPlayer.Builder(applicationContext).build() }

    val player: ExoPlayer get() = exoPlayer
}
