package spinwheel.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import rewardmodel.RewardItem
import spinwheel.RewardState

/** The reward wheel turned by [rotation] degrees. */
@Composable
fun renderRewardWheel(rewardState: RewardState, rotation: Float, wheelColor: Color, rewards: List<RewardItem>) =
    SpinWheelScreen(rewardState, Math.toRadians(rotation.toDouble()).toFloat(), 3000L, rewards)
