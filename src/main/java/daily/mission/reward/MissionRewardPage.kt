/*
 * Draws the reward-wheel screen in Compose: a top app bar above a scrolling column with a title,
 * the wheel and, unless loading is disabled, a draw button, plus a full-screen overlay while
 * loading. All state comes in as parameters and every user action goes out through the three
 * callbacks, so the screen keeps no state beyond its scroll position. The public entry passes its
 * arguments unchanged to the private builder.
 */
package daily.mission.reward

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import app.dailymission.ui.DrawButtonArea
import app.ui.common.clickWithRipple
import app.ui.common.getColorRes
import app.ui.common.localize
import spinwheel.ui.renderRewardWheel
import com.privolor.waveradio.R
import com.privolor.waveradio.util.compose.BackgroundStyle
import com.privolor.waveradio.util.compose.BaseTopAppBarWithContentCompose
import com.privolor.waveradio.util.compose.BaseTopAppBarWithContentComposeData
import com.privolor.waveradio.util.customview.LoadingAnimationView
import spinwheel.LoadState
import rewardmodel.RewardItem
import spinwheel.RewardState

/**
 * Builds the page from state supplied by the caller, who owns the draw count, spin rotation and
 * load phase and recomposes this when they change.
 */
@Composable
private fun rewardPage(
    drawCount: Int,
    loadState: LoadState,
    rewardState: RewardState,
    rotation: Float,
    wheelColor: Color,
    rewards: List<RewardItem>,
    onBackClick: () -> Unit,
    onDrawClick: () -> Unit,
    onContentClick: () -> Unit
) {
    // Drawing needs at least one draw left and no spin in progress; for example, drawCount 2 while
    // Spinning gives false, and drawCount 0 gives false in any state.
    val canDraw = drawCount > 0 && rewardState != RewardState.Spinning

    BaseTopAppBarWithContentCompose(
        data = BaseTopAppBarWithContentComposeData(
            titleText = localize("settings_btn_bingo_rewards"),
            backgroundStyle = BackgroundStyle.ColorResBg(R.color.gray_100)
        ),
        onBackClicked = onBackClick,
        content = {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickWithRipple {
                },
            contentAlignment = Alignment.TopStart
        ) {

            // Taps anywhere in the content reach onContentClick, and scrolling keeps the wheel and
            // button reachable on short screens.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .clickWithRipple {
                        onContentClick()
                    }
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                Spacer(modifier = Modifier.height(40.dp))

                Text(
                    text = localize("daily_challenge_bingo_challenge_draw_title"),
                    style = TextStyle(
                        color = getColorRes(R.color.gray_800),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.W600
                    )
                )

                Spacer(modifier = Modifier.height(36.dp))

                // The wheel is drawn at the rotation passed in, so animating the spin is up to
                // whoever supplies rotation.
                renderRewardWheel(
                    rewardState = rewardState, rotation = rotation,
                    wheelColor = wheelColor,
                    rewards = rewards,
                )

                Spacer(modifier = Modifier.height(24.dp))

                // In the Disabled load state the draw button is left out entirely; in other states
                // it shows, but canDraw may still disable it.
                if (loadState != LoadState.Disabled) {
                    DrawButtonArea(
                        drawFrequency = drawCount,
                        drawBtnI18n = "daily_challenge_bingo_challenge_draw",
                        enabled = canDraw,
                        onDrawBtnClicked = onDrawClick,
                        modifier = Modifier.wrapContentSize()
                    )
                }

            }

            // Drawn after the column inside the same Box, this overlay sits on top, and its empty
            // click handler takes taps so they don't reach the column underneath while loading.
            if (loadState == LoadState.Loading) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clickWithRipple {
                        },
                    contentAlignment = Alignment.Center
                ) {
                    // LoadingAnimationView is a classic Android View, so AndroidView builds it
                    // through the factory with the composable's Context.
                    AndroidView(
                        factory = { ctx ->
                            LoadingAnimationView(ctx)
                        },
                        modifier = Modifier.width(120.dp)
                    )
                }
            }

        }
    })
}

/**
 * Public entry point that forwards every argument unchanged to the private rewardPage.
 */
@Composable
fun rewardPageEntry(
    drawCount: Int,
    loadState: LoadState,
    rewardState: RewardState,
    rotation: Float,
    wheelColor: Color,
    rewards: List<RewardItem>,
    onBackClick: () -> Unit,
    onDrawClick: () -> Unit,
    onContentClick: () -> Unit
) {
    rewardPage(
        drawCount = drawCount,
        loadState = loadState,
        rewardState = rewardState,
        rotation = rotation,
        wheelColor = wheelColor,
        rewards = rewards,
        onBackClick = onBackClick,
        onDrawClick = onDrawClick,
        onContentClick = onContentClick
    )
}
