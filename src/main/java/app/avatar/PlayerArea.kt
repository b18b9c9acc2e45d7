/*
 * Draws a play/pause button followed by a thin progress track with a gradient fill. The caller
 * supplies both the playing state and the filled fraction, so the composable keeps no state of its
 * own and redraws whenever the caller passes new values. A tap sends the playing state as it was
 * before the click, and the caller decides what to toggle.
 */
package app.avatar

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ui.common.clickWithRipple
import app.ui.common.getColorRes
import app.ui.common.gradientOffsets
import com.privolor.waveradio.R

object PlayerArea {

    @Composable
    fun playerArea(
        modifier: Modifier,
        isPlaying: Boolean,
        width: Float,
        onPlayBtnClicked: (Boolean) -> Unit
    ) {
        // The start and end points from gradientOffsets are passed straight into the progress
        // fill's linear gradient.
        val gradientOptions = gradientOffsets()

        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // wrapContentSize lets the clickable area take the icon's full 28dp, so the ripple
            // covers the padding as well as the glyph.
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .clickWithRipple {
                        // This passes the value shown at the moment of the tap, not a toggled one:
                        // true means the pause icon was visible.
                        onPlayBtnClicked(isPlaying)
                    },
                contentAlignment = Alignment.TopStart
            ) {
                // The size is set before the padding, so the 28dp box draws the icon at 20dp
                // inside 4dp of padding.
                Image(
                    painter = painterResource(
                        id = if (isPlaying) R.drawable.ic_pause_36 else R.drawable.ic_play_36
                    ),
                    contentDescription = "player_control",
                    modifier = Modifier
                        .size(28.dp)
                        .padding(4.dp)
                )
            }
            Spacer(modifier = Modifier.width(4.dp))
            // The track fills the row width left after the icon and the 4dp spacer, and the
            // player_bg colour shows wherever progress has not reached.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(4.dp)
                    .background(color = getColorRes(R.color.player_bg))
            ) {
                // The width argument is used as a fraction of the track, so it is meant to lie
                // between 0 and 1. For example, 0.4 on a 200dp track fills 80dp with the gradient,
                // and fillMaxHeight keeps that fill at the track's 4dp height.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(width)
                        .fillMaxHeight()
                        .background(
                            brush = Brush.linearGradient(
                                colors = listOf(
                                    getColorRes(R.color.waveProgressGradient_start),
                                    getColorRes(R.color.waveProgressGradient_end)
                                ),
                                start = gradientOptions.start,
                                end = gradientOptions.end
                            )
                        )
                )
            }
        }

    }

}
