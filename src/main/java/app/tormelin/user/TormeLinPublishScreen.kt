/*
 * Shows a recorded TormeLin video for review and lets the user publish it or withdraw it. The
 * screen draws a top app bar and, only when a TormeLin is given, a column holding a player, the
 * playback time, a subtitle toggle and the publish and delete actions. The shared TormeLinPlayer
 * drives playback: its playing and progress LiveData feed the play/pause control and the time
 * text. The user's choices leave through onEvent as PublishAction values, and the URL sent with
 * Publish is the one that is playing at that moment.
 */
package app.tormelin.user

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.comment.TormeLinPlayer
import app.player.PlayerViewBox
import app.ui.buttons.ButtonWithSolidColor
import app.ui.buttons.PlayerControlArea
import app.ui.buttons.RecordState
import app.ui.buttons.WAVECheckBox
import app.tormelin.user.TormeLinPublishDialogFragment.PublishAction
import app.ui.common.clickWithRipple
import app.ui.common.getColorRes
import app.ui.common.getNonScaledSpInt
import app.ui.common.localize
import app.util.toScreenRatio
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.tormelin.TormeLin
import com.privolor.waveradio.util.compose.BackgroundStyle
import com.privolor.waveradio.util.compose.BaseTopAppBarWithContentCompose
import com.privolor.waveradio.util.compose.BaseTopAppBarWithContentComposeData
import tormelin.creation.formatDuration

/**
 * Re-renders whenever the player's progress LiveData emits and formats the pair with
 * formatDuration. Before the first emission the state is null, so the text is empty.
 */
@Composable
private fun DurationText(player: TormeLinPlayer) {
    val progress = player.progress.observeAsState().readPair()
    val durationStr = progress?.let { formatDuration(progress.first, progress.second) } ?: ""
    Text(durationStr, style = TextStyle(
        getColorRes(R.color.creator_color_text_duration), 18.getNonScaledSpInt()))
}

/**
 * Reads the State's current value, typed as a nullable pair of Longs, so the caller can null-check
 * it before building the time text.
 */
private fun State<Pair<Long, Long>?>.readPair() = value
@Composable
fun TormeLinPublishScreen(player: TormeLinPlayer, tormeLin:TormeLin?, onBackClicked:()->Unit, onEvent:(PublishAction)->Unit) {
    val screenHeightDp = LocalConfiguration.current.screenHeightDp
    // The ratio is recomputed only when the screen height changes, for example on rotation. It
    // scales every vertical spacer below so the gaps shrink or grow with the screen.
    val heightRatio = remember(screenHeightDp) { screenHeightDp.toScreenRatio() }
    BaseTopAppBarWithContentCompose(
        data = BaseTopAppBarWithContentComposeData(
            localize("tormelin_myvideo_title"),
            backgroundStyle = BackgroundStyle.ColorResBg(R.color.color_background_085)
        ), onBackClicked = onBackClicked, content = {
            tormeLin?.run {
                // The content is left empty when tormeLin is null; the app bar is still drawn.
                Column(
                    modifier = Modifier.fillMaxSize(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    var recordState by remember { mutableStateOf(RecordState.ToPlay) }
                    val isPlaying = player.playing.observeAsState(initial = false)
                    // The button state follows the player's playing LiveData. The click handler
                    // also sets it right away, so the icon flips before the player reports the
                    // change.
                    LaunchedEffect(isPlaying.value) { recordState = if(isPlaying.value) RecordState.Playing else RecordState.ToPlay }

                    // This value goes to aspectRatio as width over height. Because of weight(1f),
                    // the height comes from the column's leftover space, and the width then
                    // follows from this ratio.
                    val videoWidth = 0.53097343f
                    val modifier = Modifier
                        .weight(1f)
                        .aspectRatio(videoWidth)
                    val clippedModifier = modifier.clip(RoundedCornerShape(8.dp))

                    val hasSubTitle = subtitledVideoUrl != null
                    // The toggle starts on only when a subtitled URL exists. Since remember has no
                    // key, it keeps the user's choice across recompositions.
                    var useSubTitle by remember { mutableStateOf(hasSubTitle) }
                    var toPlayUrl by remember { mutableStateOf("") }

                    Spacer(modifier = Modifier.height(24.dp * heightRatio))

                    Box(contentAlignment = Alignment.Center, modifier = clippedModifier.background(Color.Gray)) {
                        // This is assigned on every recomposition, so it always holds the URL
                        // being played. The Publish button reads it, which means publishing sends
                        // whichever version is on screen.
                        toPlayUrl = if (useSubTitle) subTitleVideoOrDefault else videoUrl
                        PlayerViewBox(clippedModifier, player, toPlayUrl, "", true, autoPlay = true)
                        // Only ToPlay and Playing are handled. A click in any other RecordState
                        // does nothing.
                        PlayerControlArea(recordState, 0f) { state->
                            when(state) {
                                RecordState.ToPlay -> {
                                    player.play()
                                    recordState = RecordState.Playing
                                }
                                RecordState.Playing -> {
                                    player.pause()
                                    recordState = RecordState.ToPlay
                                }
                                else->Unit
                            }
                        }
                    }

                    Spacer(modifier = Modifier.height(16.dp * heightRatio))
                    DurationText(player = player)
                    Spacer(modifier = Modifier.height(16.dp * heightRatio))

                    Row(modifier = Modifier.wrapContentSize(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                        // The checkbox is disabled when there is no subtitled video. Toggling it
                        // calls player.reset(false) before the next recomposition hands
                        // PlayerViewBox the other URL.
                        WAVECheckBox(localize("tormelin_unpublished_word_btn"), enable = hasSubTitle, useSubTitle, onChecked = {
                            useSubTitle = it
                            player.reset(false)
                        })
                        // The question icon shows only when subtitles are unavailable. Tapping it
                        // sends NoSubTitleHint so the host can explain why.
                        if (!hasSubTitle) {
                            Box(modifier = Modifier
                                .padding(vertical = 4.dp, horizontal = 8.dp)
                                .clip(CircleShape)
                                .clickWithRipple(onClick = { onEvent(PublishAction.NoSubTitleHint) })) {
                                Image(
                                    imageVector = ImageVector.vectorResource(id = R.drawable.question_icon),
                                    contentDescription = "info",
                                    modifier = Modifier
                                        .size(18.dp)
                                )
                            }
                        }
                    }

                    Spacer(modifier = Modifier.height(24.dp * heightRatio))
                    ButtonWithSolidColor(localize("tormelin_post_confirm")) {
                        // The lambda reads toPlayUrl when it is tapped, not when it is created, so
                        // it picks up the current subtitle choice.
                        onEvent(PublishAction.Publish(toPlayUrl))
                    }
                    Spacer(modifier = Modifier.height(16.dp * heightRatio))
                    // Delete is a clickable underlined text in the cancel color that sends
                    // UnPublish.
                    Text(localize("tormelin_post_delete"), modifier = Modifier.clickWithRipple { onEvent(PublishAction.UnPublish) }, style = TextStyle(color = getColorRes(R.color.color_cancel_red), fontSize = 16.getNonScaledSpInt(), fontWeight = FontWeight.W500, textDecoration = TextDecoration.Underline))
                    Spacer(modifier = Modifier.height(58.dp * heightRatio))
                }
            }
        }
    )
}
