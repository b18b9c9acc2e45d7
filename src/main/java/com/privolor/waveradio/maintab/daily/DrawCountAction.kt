/*
 * Acts as a no-argument callback that attaches the reward fragment through the host fragment's
 * mainView.
 */
package com.privolor.waveradio.maintab.daily

import androidx.compose.runtime.State
import com.privolor.waveradio.dto.DailyMissionDto
import app.FragmentCallback
import daily.mission.reward.MissionRewardFragment

/**
 * Opens the reward screen with the current draw count.
 */
class DrawCountAction(
    private val fragment: DailyMissionWrapperFragment,
    private val missionState: State<DailyMissionDto>
) : Function0<Unit> {

    override fun invoke() {
        val callback: FragmentCallback = fragment.mainView
        // The count is read when invoked, so the latest state value is sent, and it falls back to
        // 0 when missing.
        callback.attachFragment(MissionRewardFragment.newInstance(missionState.value?.drawCount ?: 0))
    }
}
