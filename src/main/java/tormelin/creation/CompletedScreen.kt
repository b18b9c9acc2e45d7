/*
 * Shows the finished recording: the template video in a player view with a play/pause control, a
 * position label for the recorded sound file, and buttons to go on or record again.
 * CompletedScreen owns one ExoPlayer for the sound and mirrors its play, pause and restart on the
 * TormeLinPlayer passed as case, so sound and video move together. DurationText loads the sound
 * into that player and attaches a DurationPlayerListener that writes the label. It returns a
 * DurationDisposable that releases the player when the template changes or the screen leaves
 * composition. The listener's onPause callback sets the control back to its play state.
 */
package tormelin.creation

import com.privolor.waveradio.R
import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.comment.TormeLinPlayer
import app.player.PlayerViewBox
import app.ui.buttons.ButtonWithBorder
import app.ui.buttons.ButtonWithSolidColor
import app.ui.buttons.PlayerControlArea
import app.ui.buttons.RecordState
import app.ui.common.getColorRes
import app.ui.common.getNonScaledSpInt
import app.ui.common.localize
import app.util.DateFormatter
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.FileDataSource

/**
 * radio scales every vertical spacer; modifier places the player box, and playerModifier sizes the
 * video view inside it.
 */
@Composable
fun CompletedScreen(
    displayData: CreateTormeLinUiState.Completed,
    radio: Float,
    case: TormeLinPlayer,
    modifier: Modifier,
    playerModifier: Modifier,
    onMakeTormeLinBtnClicked: () -> Unit,
    onReStartRecordBtnClicked: () -> Unit,
) {
    // Starts at ToPlay and is changed both by the control clicks below and by the listener's
    // onPause, so the control follows what the sound player is doing.
    var playState by remember { mutableStateOf(RecordState.ToPlay) }

    val context = LocalContext.current
    // Keyed on the template, so a new template builds a fresh player; the same instance goes to
    // DurationText, which loads and later releases it.
    val exoPlayer = remember(displayData.template) {
        ExoPlayer.Builder(context).build()
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        PlayerViewBox(
            modifier = playerModifier,
            case = case,
            videoUrl = displayData.template.videoUrl,
            coverUrl = displayData.template.coverUrl,
            playerEnabled = true,
        )

        PlayerControlArea(
            state = playState,
            progress = 0f,
            onClicked = {
                when (it) {
                    // From ToPlay, the player is first brought into a playable state, then sound
                    // and video are started together.
                    RecordState.ToPlay -> {
                        when {
                            // An idle player has nothing prepared and would not play, so it is
                            // prepared again before play().
                            exoPlayer.playbackState == Player.STATE_IDLE -> {
                                exoPlayer.prepare()
                            }

                            // After the sound has ended, seeking with C.TIME_UNSET moves to the
                            // default start of the current item, and case is reset so the video
                            // restarts with it.
                            exoPlayer.playbackState == Player.STATE_ENDED -> {
                                exoPlayer.seekTo(exoPlayer.currentWindowIndex, C.TIME_UNSET)
                                case.reset()
                            }

                            else -> {}
                        }
                        exoPlayer.play()
                        case.play()
                        playState = RecordState.Playing
                    }

                    // From Playing, both players are paused; the listener's
                    // onIsPlayingChanged(false) then also cancels its label loop.
                    RecordState.Playing -> {
                        exoPlayer.pause()
                        case.pause()
                        playState = RecordState.ToPlay
                    }

                    else -> {}
                }
            },
        )
    }

    // Each spacer multiplies its dp height by radio, e.g. radio 1.5 turns 16 dp into 24 dp.
    Spacer(modifier = Modifier.height(16.dp * radio))

    // Runs whenever the sound stops playing, including at its end, so the video pauses and the
    // control returns to ToPlay.
    DurationText(displayData, exoPlayer) {
        case.pause()
        playState = RecordState.ToPlay
    }

    Spacer(modifier = Modifier.height(24.dp * radio))

    ButtonWithSolidColor(
        text = localize("tormelin_make_readytodo"),
        onClicked = onMakeTormeLinBtnClicked,
    )

    Spacer(modifier = Modifier.height(16.dp * radio))

    ButtonWithBorder(
        text = localize("tormelin_make_voice_record_again"),
        onClicked = onReStartRecordBtnClicked,
    )

    Spacer(modifier = Modifier.height(84.dp * radio))
}

/**
 * Loads the recorded sound file into exoPlayer and shows the label text that the listener keeps
 * updated.
 */
@Composable
private fun DurationText(
    completed: CreateTormeLinUiState.Completed,
    exoPlayer: ExoPlayer,
    onPause: () -> Unit,
) {
    // Empty until the listener's first write, such as when the timeline becomes known.
    var maxDurationLabel by remember { mutableStateOf("") }
    val coroutineScope = rememberCoroutineScope()
    // Keyed on the template like the player's remember, so the listener is registered, the file
    // loaded and the player released once per template.
    DisposableEffect(completed.template) {
        val player = exoPlayer
        val listener = DurationPlayerListener(
                scope = coroutineScope,
                exoPlayer = exoPlayer,
                maxDurationMs = completed.maxDurationInSec.toLong() * 1000L,
                durationText = maxDurationLabel,
                onPause = onPause,
                updateDurationText = { newValue ->
                    maxDurationLabel = newValue
                },
            )
        player.addListener(listener)
        // The URI is read through FileDataSource, so soundFileUri has to point at a local file.
        val mediaItem = MediaItem.Builder().apply {
            setUri(Uri.parse(completed.soundFileUri))
        }.build()
        val mediaSource = ProgressiveMediaSource.Factory(
            FileDataSource.Factory(),
        ).createMediaSource(mediaItem)
        // Preparing only loads the media; playback starts from the control's click, not here.
        player.playWhenReady = false
        player.setMediaSource(mediaSource)
        player.prepare()
        DurationDisposable(
            player = player,
        )
    }

    Text(
        text = maxDurationLabel,
        style = TextStyle(
            color = getColorRes(R.color.white),
            fontSize = getNonScaledSpInt(18),
        ),
    )
}

/**
 * Builds "current / total", each half being the minutes and seconds pair from DateFormatter joined
 * with a colon.
 */
fun formatDuration(currentMs: Long, durationMs: Long): String {
    val first = DateFormatter.splitMinutesSeconds(currentMs)
    val second = DateFormatter.splitMinutesSeconds(durationMs)
    return "${first.first}:${first.second} / ${second.first}:${second.second}"
}
