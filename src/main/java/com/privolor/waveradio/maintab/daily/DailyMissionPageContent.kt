/*
 * Builds the daily screen from state and callbacks passed in by the host fragment, which also
 * arrives as pagerScope so its view models and handlers can be reached. A change of tab drives the
 * pager scroll. Each pager page takes its TabData from tabList at the same index. The check-in
 * page hosts an Android view bound to userCheckIn. The mission page switches on loadState between
 * the mission board with its hint dialog, the disabled view, or nothing.
 */
package com.privolor.waveradio.maintab.daily

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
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
import app.dialog.compose.ShowWaveBaseDialog
import app.ui.common.getColorRes
import app.dailymission.ui.DividerSingletons
import com.privolor.waveradio.maintab.daily.DailyMissionWrapperFragment.PagerPageContent.*
import com.privolor.waveradio.maintab.daily.DailyMissionWrapperFragment.PageIndicatorContent
import com.privolor.waveradio.maintab.daily.DailyMissionWrapperFragment.TabsContent

/**
 * Tab row and horizontal pager showing the daily check-in and mission pages.
 */
/**
 * Renders the tab row above a full-size pager; both read the same pager state, so tab
 * highlight and swiped page stay in step. The pager also moves to the selected tab whenever it
 * changes; the caller reports the settled page through onTabSelected.
 */
@Composable
fun DailyMissionPageContent(
    tab: TabData?,
    tabList: List<TabData>,
    onTabSelected: (Int) -> Unit,
    pagerScope: DailyMissionWrapperFragment,
    pagerState: PagerState,
    loadState: LoadState?,
    loadUserRegion: () -> Unit,
    onMissionClicked: (MissionBoard.Mission) -> Unit,
    onFetchDailyMission: () -> Unit,
    onWaveBeeRevealed: () -> Unit,
    modifier: Modifier,
    userCheckIn: DailyCheckInDto?,
    missionSource: DailyMissionDto?,
    lineData: BingoLineData?,
) {
        // The host fragment feeds the check-in view factory, the tab row content, the mission
        // deliver handler and the view model calls below.
        val fragment = pagerScope
        // Kept across recompositions, cancelled when this composable leaves composition, and
        // handed to TabsContent.
        val scope = rememberCoroutineScope()
        // Keyed on tab, so the scroll reruns only when a different tab value arrives, and a new
        // value cancels a scroll still running.
        LaunchedEffect(tab) {
            // indexOf compares by equality and yields -1 when tab is null or not in tabList.
            pagerState.animateScrollToPage(tabList.indexOf(tab))
        }

        TabRow(
            selectedTabIndex = pagerState.currentPage,
            modifier = Modifier.height(50.dp),
            backgroundColor = Color.Transparent,
            contentColor = getColorRes(2131099721),
            indicator = { tabPositions ->
                PageIndicatorContent(pagerState)(tabPositions)
            },
            divider = DividerSingletons.dividerLambda,
            tabs = { TabsContent(tabList, fragment, pagerState, scope)() }
        )

        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // Page indices go straight into tabList, so the pager state must not report more pages
            // than tabList holds.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize()
            ) { page ->
                val tabItem = tabList[page]
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(top = 40.dp),
                    contentAlignment = Alignment.TopCenter,
                ) {
                    when (tabItem) {
                        is TabData.CheckIn -> {
                            // When Compose tooling renders in inspection mode, only a white text
                            // label is drawn in place of the Android view.
                            val inPreview = LocalInspectionMode.current
                            if (inPreview) {
                                Text("testing preview mode", color = Color.White)
                            } else {
                                // The factory builds the view once, and update reapplies
                                // userCheckIn on later recompositions so new check-in data rebinds
                                // the same view. Tapping check-in calls
                                // profileViewModel.checkIn().
                                AndroidView(
                                    factory = DailyCheckInViewFactory(fragment) { fragment.profileViewModel.checkIn() },
                                    modifier = Modifier.width(280.dp),
                                    update = DailyCheckInBinder(userCheckIn)
                                )
                            }
                        }
                        is TabData.Mission -> {
                            // A null loadState, or any state other than Loaded and Disabled,
                            // leaves the mission page empty.
                            when (loadState) {
                                LoadState.Loaded -> {
                                    if (missionSource != null && lineData != null) {
                                        // Kept across recompositions while this branch stays
                                        // composed. If the branch is left, for example because
                                        // missionSource turns null, the hint state is dropped and
                                        // starts fresh.
                                        val dialogState = remember {
                                            mutableStateOf(MissionHint())
                                        }
                                        // The same dialogState goes to the deliver handler here
                                        // and to the dialog and its dismiss action below, so all
                                        // three share one hint value.
                                        MissionContainer.missionContainerCompose(
                                            dailyMission = missionSource,
                                            bingo = lineData,
                                            openRewardPopup = onFetchDailyMission,
                                            onMissionSubmit = onMissionClicked,
                                            onMissionDeliver = BingoMissionHandler(
                                                fragment,
                                                dialogState
                                            ),
                                            missionDisabled = loadUserRegion
                                        )
                                        // Reading value in this scope makes the dialog recompose
                                        // whenever the hint state is replaced.
                                        val dialogHint = dialogState.value
                                        // remember(dialogState) keeps one ResetDialogAction while
                                        // the state object is unchanged, instead of creating a new
                                        // callback on each recomposition.
                                        ShowWaveBaseDialog(dialogHint,
                                            onDialogDismissed = remember(dialogState) { ResetDialogAction(dialogState) },
                                            onConfirm = NoOpLambdaOne,
                                            onCancel = NoOpLambdaTwo)
                                    } else {
                                        // Exits only this page's lambda, so a Loaded state without
                                        // both mission data and line data shows an empty page.
                                        return@HorizontalPager
                                    }
                                }

                                LoadState.Disabled -> {
                                    // The same loadUserRegion callback also serves as
                                    // missionDisabled in the Loaded branch.
                                    MissionContainer.missionDisabledCompose(loadUserRegion)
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
