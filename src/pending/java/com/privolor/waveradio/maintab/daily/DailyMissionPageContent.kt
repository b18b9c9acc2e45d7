package com.privolor.waveradio.maintab.daily

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.privolor.waveradio.dto.DailyCheckInDto
import com.privolor.waveradio.dto.DailyMissionDto
import com.privolor.waveradio.dto.MissionBoard
import com.privolor.waveradio.maintab.daily.dailymission.DailyMissionViewModel.BingoLineData
import com.privolor.waveradio.maintab.daily.dailymission.DailyMissionViewModel.LoadState
import com.privolor.waveradio.maintab.daily.dailymission.MissionContainer
import app.dialog.compose.MissionDialog.MissionHint
import app.dialog.compose.showWaveBaseDialog
import app.ui.common.getColorRes
import app.dailymission.ui.DividerSingletons

/**
 * Tab row and horizontal pager showing the daily check-in and mission pages.
 */
class DailyMissionPageContent(
    private val tab: TabData,
    private val tabs: List<TabData>,
    private val onTabChange: (Int) -> Unit,
    private val fragment: DailyMissionWrapperFragment,
    private val loadState: LoadState,
    private val onDisabled: () -> Unit,
    private val dailyMission: DailyMissionDto?,
    private val bingoLineData: BingoLineData?,
    private val onRewardClick: () -> Unit,
    private val onMissionClick: (MissionBoard.Mission) -> Unit,
    private val onCheckIn: () -> Unit,
    private val dailyCheckIn: DailyCheckInDto?,
) {

    /**
     * Renders the tab row above a full-size pager; both read the same pager state, so tab
     * highlight and swiped page stay in step.
     */
    @Composable
    operator fun invoke(it: Modifier) {
        val scope = rememberCoroutineScope()
        // Page count is read through a lambda, so a change in the tabs list changes the pager
        // without recreating its state.
        val pagerState = rememberPagerState(pageCount = { tabs.size })
        // Keyed on the selected tab, so the pager is moved again only when the selected tab
        // changes, not on every recomposition.
        LaunchedEffect(tab, TabSelectEffect(pagerState, tabs, tab, onTabChange))

        // The selected index follows the pager's current page rather than the selected tab, so a
        // swipe updates the highlight before the tab change is reported back.
        TabRow(
            selectedTabIndex = pagerState.currentPage,
            modifier = Modifier.height(50.dp),
            backgroundColor = Color.Transparent,
            contentColor = getColorRes(2131099721),
            indicator = { tabPositions ->
                PageIndicatorContent(pagerState)
            },
            divider = DividerSingletons.dividerLambda,
            tabs = TabsContent(tabs, fragment, pagerState, scope)
        )

        // Pages fill the remaining space; content is pushed down 40dp inside each page rather than
        // offsetting the pager.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize()
            ) { page ->
                val tabItem = tabs[page]
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(top = 40.dp),
                    contentAlignment = Alignment.TopCenter,
                ) {
                    when (tabItem) {
                        is TabData.CheckIn -> {
                            // Preview and inspection tools cannot host the Android view, so a
                            // plain text placeholder stands in there.
                            val inPreview = LocalInspectionMode.current
                            if (inPreview) {
                                Text("testing preview mode", color = Color.White)
                            } else {
                                // The view is built once by the factory; later check-in data
                                // arrives only through the update binder on recomposition.
                                AndroidView(
                                    factory = DailyCheckInViewFactory(fragment, onCheckIn),
                                    modifier = Modifier.width(280.dp),
                                    update = DailyCheckInBinder(dailyCheckIn)
                                )
                            }
                        }
                        is TabData.Mission -> {
                            // Only the loaded and disabled states draw anything; any other state
                            // leaves the mission page blank.
                            when (loadState) {
                                LoadState.Loaded -> {
                                    // Both mission data and bingo lines are required; if either is
                                    // still null the page body is skipped for this composition.
                                    if (dailyMission != null && bingoLineData != null) {
                                        // Dialog state survives recomposition so a hint set by a
                                        // mission delivery stays until it is dismissed.
                                        val dialogState = remember {
                                            mutableStateOf(MissionHint())
                                        }
                                        MissionContainer.missionContainerCompose(
                                            dailyMission = dailyMission,
                                            bingo = bingoLineData,
                                            openRewardPopup = onRewardClick,
                                            onMissionSubmit = onMissionClick,
                                            onMissionDeliver = BingoMissionHandler(
                                                fragment,
                                                dialogState
                                            ),
                                            missionDisabled = onDisabled
                                        )
                                        // Read after the container so a hint set during delivery
                                        // is picked up on the next recomposition.
                                        val dialogHint = dialogState.value
                                        showWaveBaseDialog(dialogHint,
                                            onDismiss = remember(dialogState) { ResetDialogAction(dialogState) },
                                            onExit = NoOpLambdaOne.INSTANCE,
                                            onUnStuck = NoOpLambdaTwo.INSTANCE)
                                    } else {
                                        // Leaves only this page's content lambda; other pages and
                                        // the tab row still render.
                                        return@HorizontalPager
                                    }
                                }

                                LoadState.Disabled -> {
                                    MissionContainer.missionDisabledCompose(onDisabled)
                                }
                                else -> {
                                }
                            }

                        }
                    }
                }
            }
        }
    }
}
