/*
 * Holds the two Compose layouts of the mission tab. `missionContainerCompose` stacks a 300 dp
 * square bingo board above the draw button, with 24 dp between them. It passes the caller's
 * callbacks straight through: a mission tap submits it, a hint request goes to `onMissionDeliver`,
 * and the draw button opens the reward popup. `missionDisabledCompose` is a single localized text
 * that runs `onDisabled` when clicked.
 */
package com.privolor.waveradio.maintab.daily.dailymission

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.dailymission.ui.DrawButtonArea
import app.ui.common.localize
import com.privolor.waveradio.dto.DailyMissionDto
import com.privolor.waveradio.dto.MissionBoard

/** The mission tab: the bingo board of the day's missions and the draw button, or, where missions are off, a link to their description. */
object MissionContainer {
    @Composable
    fun missionContainerCompose(
        dailyMission: DailyMissionDto,
        bingo: DailyMissionViewModel.BingoLineData,
        openRewardPopup: () -> Unit,
        onMissionSubmit: (MissionBoard.Mission) -> Unit,
        onMissionDeliver: (MissionBoard.Mission) -> Unit,
        missionDisabled: () -> Unit,
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // The board's item click maps to `onMissionSubmit`, and its hint dialog maps to
            // `onMissionDeliver`. Bingo lines are drawn from `bingo` as given, not worked out
            // here.
            BoardCompose(
                modifier = Modifier.size(300.dp),
                missions = dailyMission.board.missions,
                bingoLineData = bingo,
                onItemClicked = onMissionSubmit,
                displayItemHintDialog = onMissionDeliver,
            )
            Spacer(Modifier.height(24.dp))
            // Always enabled: with no draws left the caller offers coins instead.
            DrawButtonArea(
                drawFrequency = dailyMission.drawCount,
                drawBtnI18n = "daily_challenge_bingo_challenge_draw",
                enabled = true,
                onDrawBtnClicked = openRewardPopup,
            )
        }
    }

    @Composable
    fun missionDisabledCompose(onDisabled: () -> Unit) {
        // The whole text is the click target, with no separate button.
        Text(localize("daily_challenge_bingo_challenge_goto"), modifier = Modifier.clickable(onClick = onDisabled))
    }
}
