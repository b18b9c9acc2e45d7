package player

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer

/** Builds the ExoPlayer a screen plays a single clip with. */
class KMediaPlayer(private val context: Context) {
    fun load(): ExoPlayer = ExoPlayer.Builder(context).build()
}
