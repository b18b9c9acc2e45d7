/*
 * Hosts an inflated player layout in a FrameLayout so an ExoPlayer can be attached or detached
 * from outside, with zoom scaling and no on-screen controls.
 */
package app.player

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ui.binding.PlayerBinding
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout

class PlayerFrameView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val binding: PlayerBinding = PlayerBinding.inflate(LayoutInflater.from(context), this)

    init {
        // Zoom keeps the aspect ratio and fills the frame, cropping video edges that overflow.
        binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        binding.playerView.useController = false
    }
    
    /**
     * Passing null detaches the current player; the Compose wrapper does this when the view is
     * released.
     */
    fun setPlayer(exoPlayer: ExoPlayer?) {
        binding.playerView.player = exoPlayer
    }
}
