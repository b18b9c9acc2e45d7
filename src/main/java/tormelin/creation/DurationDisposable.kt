/*
 * Releases the given ExoPlayer when the DisposableEffect that returned this result is disposed.
 */
package tormelin.creation

import androidx.compose.runtime.DisposableEffectResult
import com.google.android.exoplayer2.ExoPlayer

internal class DurationDisposable(
    private val player: ExoPlayer,
) : DisposableEffectResult {

    override fun dispose() {
        player.release()
    }
}
