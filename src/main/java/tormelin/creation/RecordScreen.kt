/*
 * Builds the voice-recording step: a template video player with a record button, a progress bar as
 * wide as the player, a status line and a time label. A tap on the button checks the microphone
 * permission, then either starts the shared TormeLinPlayer and reports Play, or pauses it and
 * reports Pause. The button ring, the bar and the time label each observe the player's progress
 * pair on their own. Each reads its second value in milliseconds against maxDurationInSec * 1000.
 * The local record state returns to ToRecord whenever the player stops playing.
 */
package tormelin.creation

import com.privolor.waveradio.R
import android.Manifest
import android.content.pm.PackageManager
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import app.ui.buttons.PlayerControlArea
import app.comment.TormeLinPlayer
import app.display.DisplayUtil
import app.player.PlayerViewBox
import app.ui.buttons.RecordState
import app.ui.common.getColorRes
import app.ui.common.nonScaledSp
import app.ui.common.localize

@Composable
fun RecordScreen(
    displayData: CreateTormeLinUiState.Record,
    spacingScale: Float,
    case: TormeLinPlayer,
    modifier: Modifier,
    playerModifier: Modifier,
    onBtnClicked: (RecordAction) -> Unit
) {
    // Held only in this composition; it resets to ToRecord whenever isPlaying turns false, so a
    // pause from any path restores the start button.
    var recordState by remember { mutableStateOf(RecordState.ToRecord) }
    // A localization key rather than display text; it goes through localize() when shown.
    var statusText by remember { mutableStateOf("tormelin_make_voice_start") }

    val maxDurationInSec = displayData.maxDurationInSec
    // Long arithmetic, e.g. 30 s gives 30000 ms, the denominator of every progress fraction below.
    val maxDurationInMs = maxDurationInSec * 1000L

    val context = LocalContext.current
    val isPlaying by case.playing.observeAsState(false)
    val playState by case.playbackState.observeAsState(false)
    // 4 is the player's "ended" playback state
    LaunchedEffect(playState) {
        if (playState == 4) {
            onBtnClicked(RecordAction.Pause)
        }
    }
    // Runs once on entry, so the screen starts with the player paused.
    LaunchedEffect(Unit) {
        case.pause()
    }

    // On a first run with isPlaying false, this only reassigns the initial values.
    LaunchedEffect(isPlaying) {
        if (!isPlaying) {
            recordState = RecordState.ToRecord
            statusText = "tormelin_make_voice_start"
        }
    }

    // Width in dp shared by the player and the progress bar; 240 is used only until the first
    // layout reports the real width.
    var measuredWidth by remember { mutableIntStateOf(240) }

    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        PlayerViewBox(
            playerModifier
                .onGloballyPositioned {
                    val newWidth = DisplayUtil.pxToDp(it.size.width)
                    // Writing only on change avoids a recomposition on every layout pass.
                    if (measuredWidth != newWidth) {
                        measuredWidth = newWidth
                    }
                },
            case,
            videoUrl = displayData.template.videoUrl,
            coverUrl = displayData.template.coverUrl,
            true
        )
        PlayerControlAreaBox(maxDurationInMs, case, state = recordState) {
            when (it) {
                RecordState.ToRecord -> {
                    // Checked on each tap, so a permission granted in between takes effect on the
                    // next tap.
                    val result = ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.RECORD_AUDIO
                    )
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        onBtnClicked(RecordAction.Permission)
                        // Leaves the state at ToRecord so the next tap checks the permission
                        // again.
                        return@PlayerControlAreaBox
                    }

                    // The caller hears Play before playback starts; the status key and button
                    // state switch afterwards.
                    onBtnClicked(RecordAction.Play)
                    case.play()
                    statusText = "tormelin_make_voice_recording"
                    recordState = RecordState.Recording
                }

                RecordState.Recording -> {
                    // Only pauses here; the switch back to ToRecord comes from the isPlaying
                    // effect once the player reports that it stopped.
                    case.pause()
                    onBtnClicked(RecordAction.Pause)
                }

                else -> {}
            }
        }
    }

    // Gaps scale with spacingScale, e.g. 0.5 gives 6 dp here.
    Spacer(modifier = Modifier.height((12 * spacingScale).dp))

    // Matches the measured player width so the bar lines up under the video.
    Box(
        modifier = Modifier
            .width(measuredWidth.dp)
            .height(4.dp),
        contentAlignment = Alignment.TopStart
    ) {
        ProgressBox(maxDurationInMs, case)
    }

    Spacer(modifier = Modifier.height((24 * spacingScale).dp))
    Text(
        text = statusText.localize(),
        style = TextStyle(
            color = getColorRes(id = R.color.white_with_70_transparency),
            fontSize = 18.nonScaledSp
        )
    )
    Spacer(modifier = Modifier.height((16 * spacingScale).dp))
    DurationText(displayData, case)
    Spacer(modifier = Modifier.height((84 * spacingScale).dp))
}

@Composable
private fun PlayerControlAreaBox(
    duration: Long,
    player: TormeLinPlayer,
    state: RecordState,
    onClick: (RecordState) -> Unit
) {
    val progress = player.progress.observeAsState(0L to 0L).value
    // Fraction of the limit reached, e.g. 15000 of 30000 ms gives 0.5.
    PlayerControlArea(state = state, 1f * progress.second / duration, onClicked = onClick)
}

@Composable
private fun ProgressBox(duration: Long, player: TormeLinPlayer) {
    val progress = player.progress.observeAsState(0L to 0L)
    // The gradient fill takes the same fraction of the parent's width as the button ring.
    Box(
        modifier = Modifier
            .fillMaxWidth(1f * progress.value.second / duration)
            .fillMaxHeight()
            .background(
                Brush.linearGradient(
                    listOf(
                        getColorRes(R.color.green_primary),
                        getColorRes(R.color.green_secondary)
                    )
                )
            )
    )
}

@Composable
private fun DurationText(
    displayData: CreateTormeLinUiState.Record,
    player: TormeLinPlayer
) {
    // Fallback label, e.g. "00:00 / 30:00" when maxDurationInSec is 30; it is rebuilt only when
    // the limit changes.
    val maxDurationInMs = remember(displayData.maxDurationInSec) {
        "00:00 / ${displayData.maxDurationInSec}:00"
    }
    var text by remember {
        mutableStateOf(
            maxDurationInMs
        )
    }
    val progress = player.progress.observeAsState()
    // Until progress has a value, the observed state is null and the fallback shows. After that,
    // the label is recomputed from each pair's second value, and it still falls back if
    // formatDuration returns null.
    progress.value?.let {
        val (_, current) = it
        text = formatDuration(current, displayData.maxDurationInSec * 1000L) ?: maxDurationInMs
    } ?: run {
        text = maxDurationInMs
    }
    Text(
        text = text,
        style = TextStyle(
            color = getColorRes(id = R.color.white_17_transparency),
            fontSize = 18.nonScaledSp
        )
    )
}
