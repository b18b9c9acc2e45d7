/*
 * Shows either a Glide cover image or an embedded ExoPlayer view driven by a TormeLinCase,
 * recomposing from its playing, playbackState and loading LiveData. When enabled, it asks the case
 * to load the video whenever the URL changes and hosts the player through AndroidView wrapping
 * PlayerFrameView. Overlays then follow the playback state: a spinner while buffering, a play
 * arrow and dim layer while paused, auto-play once ready, and a reset on end.
 */
package app.player

import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.viewinterop.AndroidView
import app.comment.TormeLinPlayer as TormeLinCase
import app.ui.common.LoadingIndicatorBox
import com.privolor.waveradio.R
import app.ui.common.clickWithRipple
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ExoPlayer

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun PlayerViewBox (
    modifier: Modifier,
    case: TormeLinCase,
    videoUrl: String,
    coverUrl: String,
    playerEnabled: Boolean,
    resetToken: Int=0,
    autoPlay: Boolean = false,
    showCoverWhileLoading: Boolean = false
) {
    // The initial values (false, 0) are used until the LiveData emits, so the arrow shows before
    // the first update.
    val isPlaying = case.playing.observeAsState(false)
    val playbackState = case.playbackState.observeAsState(0)
    Box(modifier = modifier) {
        if(!playerEnabled) {
            //coverUrl 加载Glide图片
            GlideImage(coverUrl, "", modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        } else {
            val loading = case.loading.observeAsState(false)


            // Keyed only on videoUrl, so a changed resetToken alone does not reload the video.
            LaunchedEffect(videoUrl, block = {
                case.loadVideo(videoUrl, resetToken)
            })


            val localModifier = Modifier.fillMaxSize().clickWithRipple(
                onClick = {
                    case.togglePlayback()
                }, enabled = false
            )

            TormeLinPlayer(exoPlayer = case.player, modifier = localModifier)

            // Drawn after the player, so the cover sits on top of it, and only while loading reads
            // false.
            if (showCoverWhileLoading) {
                val shouldShowCover = !loading.value
                if (shouldShowCover) {
                    GlideImage(coverUrl, "", modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                }
            }
        }
        if (playbackState.value == Player.STATE_BUFFERING) {
            Box(modifier = Modifier.align(Alignment.Center)) {
                LoadingIndicatorBox()
            }
        } else if(playbackState.value == Player.STATE_READY) {
            // The effect leaves composition whenever the state moves off READY, so play runs again
            // each time READY returns while autoPlay is true.
            LaunchedEffect(autoPlay, block = {
                if(autoPlay) {
                    case.play()
                }
            })
        } else if(playbackState.value == Player.STATE_ENDED) {
            // A nonzero resetToken leaves an ended player as it is; with zero, reset runs on every
            // composition pass while the state stays ENDED.
            if(resetToken==0) {
                case.reset()
            }
        }
        // Also shown when the player is disabled, since isPlaying comes from the case either way.
        if (playbackState.value != Player.STATE_BUFFERING && !isPlaying.value!!) {
            Image(
                painter = painterResource(R.drawable.arrow_play),
                contentDescription = "Play",
                modifier = Modifier.align(Alignment.Center),
            )
        }
        // A 25% black layer dims the video while it is not playing.
        if (playerEnabled && !isPlaying.value!!) {
            Box(modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.25f)))
        }
    }
}

@Composable
private fun TormeLinPlayer (
    modifier: Modifier,
    exoPlayer: ExoPlayer
) {
    // The factory runs once, so the player is bound only at creation; onRelease unbinds it so the
    // view stops holding it.
    AndroidView(factory = { ctx ->
        PlayerFrameView(ctx).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            this.setPlayer(exoPlayer)
        }
    }, modifier = modifier, onRelease = { it.setPlayer(null) }
    )
}
