package com.privolor.waveradio.maintab.daily

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Tab
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import app.BaseFragment
import app.FragmentParentView
import app.analytics2.ImpressionEvent
import app.bindingadapters.Event
import app.bindingadapters.FragmentActivityProvider
import app.dailymission.ui.EntrySource
import app.hint.HintType
import app.profile.ProfileViewModel
import app.purchase.PurchaseWaveBeeDialog
import app.toast.ToastEvent
import app.ui.common.getColorRes
import app.ui.common.localize
import app.util.disposeComposeOnDestroy
import app.util.getLocalizedString
import app.util.getParcelableCompat
import app.util.getSerializableCompat
import com.privolor.waveradio.R
import com.privolor.waveradio.WaveBaseActivity
import com.privolor.waveradio.dto.DailyCheckInDto
import com.privolor.waveradio.dto.DailyMissionDto
import com.privolor.waveradio.dto.MissionBoard
import com.privolor.waveradio.dto.PostDailyCheckInDto
import com.privolor.waveradio.live.pushstream.pushsetting.ModePickerDialog
import com.privolor.waveradio.maintab.daily.dailymission.DailyMissionViewModel
import com.privolor.waveradio.util.PreferenceStorage
import com.privolor.waveradio.util.compose.BackgroundStyle
import com.privolor.waveradio.util.compose.BaseTopAppBarWithContentCompose
import com.privolor.waveradio.util.compose.BaseTopAppBarWithContentComposeData
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import java.util.concurrent.TimeUnit
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class DailyMissionWrapperFragment : BaseFragment() {

    private val mainView: FragmentParentView by FragmentActivityProvider(this)
    private val dailyViewModel: DailyViewModel by viewModel()
    /**
     * Scoped to the parent fragment, so the check-in data and results are shared with it.
     * requireParentFragment throws if this fragment is attached directly to an activity.
     */
    private val profileViewModel: ProfileViewModel by viewModel(
        ownerProducer = this::requireParentFragment
    )
    /**
     * Activity scoped, so the mission board survives this fragment and is shared with other
     * screens of the same activity.
     */
    private val dailyMissionViewModel: DailyMissionViewModel by activityViewModel()
    private val preferenceStorage: PreferenceStorage by inject()

    private val tab: TabData by lazy {
        // Without arguments, for example when not built through newInstance, the check-in tab and
        // the profile entry source are used.
        arguments?.getParcelableCompat("bundle_tab", TabData::class.java) ?: TabData.CheckIn
    }
    private val entrySource: EntrySource by lazy {
        arguments?.getSerializableCompat("bundle_source", EntrySource::class.java) ?: EntrySource.FromProfile
    }
    private var impressionSent: Boolean = false

    private val checkInEvent = ImpressionEvent("wave_checkin_rewards_page")
    private val bingoEvent = ImpressionEvent("wave_bingo_rewards_page")

    /**
     * Only the first impression of this fragment instance carries the entry source it was opened
     * from; every later one is reported as self-selected, since by then the user switched tabs.
     * The flag is per instance, so a recreated fragment reports the entry source again.
     */
    private fun sendImpression(event: ImpressionEvent) {
        val analyticsEvent = if (!impressionSent) {
            impressionSent = true
            event.copy(extra = "source" to entrySource.value)
        } else {
            event.copy(extra = "source" to EntrySource.SelfSelected.value)
        }
        eventBus.post(analyticsEvent)
    }

    @Composable
    private fun TabItem(
        label: String,
        isSelected: Boolean,
        onClick: () -> Unit
    ) {
        Tab(
            modifier = Modifier.fillMaxSize(),
            selected = isSelected,
            onClick = onClick,
            selectedContentColor = getColorRes(R.color.library_daily_mission_tab_text_selected),
            unselectedContentColor = getColorRes(R.color.library_daily_mission_tab_text),
        ) {
            TabLabelContent(label)
        }
    }

    /**
     * Opens the purchase dialog and reloads missions after it closes, so a bought scratch balance
     * shows up on the board.
     */
    private fun showPurchaseFlow() {
        val act = requireActivity() as WaveBaseActivity
        PurchaseWaveBeeDialog
            .showDialogForResult(act, parentFragmentManager)
            .flatMap {
                // The success toast is shown only when the first value of the dialog result is
                // null.
                if (it.first == null) {
                    showToast(
                        ToastEvent.ActionType.DialogParams(
                            imageResId = R.drawable.ic_purchase_success,
                            text = requireContext().getLocalizedString("points_toast_purchase_done")
                        )
                    )
                }
                // The reload waits 500 ms after the dialog result, whether or not the toast was
                // shown. flatMap maps every dialog emission to its own timer.
                Observable.timer(500, TimeUnit.MILLISECONDS)
            }
            .subscribeBy(
                onError = { it.printStackTrace() },
                onNext = {
                    dailyMissionViewModel.loadMission()
                }
            )
            .addTo(compositeDisposable)
    }

    @Composable
    @OptIn(ExperimentalFoundationApi::class)
    private fun Page(
        tabs: List<TabData>,
        tab: TabData?,
        profile: DailyCheckInDto?,
        mission: DailyMissionDto?,
        line: DailyMissionViewModel.BingoLineData?,
        loadState: DailyMissionViewModel.LoadState?,
        onTabSelected: (Int) -> Unit,
        onRetry: () -> Unit,
        onDrawCount: () -> Unit,
        onMissionClicked: (mission: MissionBoard.Mission) -> Unit,
        onLoadUserRegion: () -> Unit
    ) {
        BaseTopAppBarWithContentCompose(
            data = BaseTopAppBarWithContentComposeData(
                titleText = localize("settings_btn_dailychallenge"),
                backgroundStyle = BackgroundStyle.ColorResBg(R.color.library_bkg_01)
            ),
            onBackClicked = { mainView.onBackPressed() },
            statusBarPadding = true,
        ) {
            // The page count is read through a lambda, so a change in tabs.size is picked up
            // without recreating the pager state.
            val pagerState = rememberPagerState { tabs.size }
            // Scroll to the selected tab first, then report every page the pager settles on.
            LaunchedEffect(Unit) {
                // If the selected tab is not in tabs, indexOfFirst returns -1. settledPage starts
                // at 0 and the collector reports it as soon as it starts, so onTabSelected also
                // runs for the first page shown, not only for user swipes.
                pagerState.scrollToPage(tabs.indexOfFirst { it == tab })
                snapshotFlow { pagerState.settledPage }
                    .collect {
                        onTabSelected(it)
                    }
            }
            DailyMissionPageContent(
                tab = tab,
                tabList = tabs,
                onTabSelected = onTabSelected,
                pagerScope = this,
                pagerState = pagerState,
                loadState = loadState,
                loadUserRegion = onLoadUserRegion,
                onMissionClicked = onMissionClicked,
                onFetchDailyMission = onDrawCount,
                onWaveBeeRevealed = onRetry,
                itemStyle = DailyMissionCellStyle.SpinScratch,
                modifier = Modifier.padding(horizontal = 25.dp),
                userCheckIn = profile,
                missionSource = mission,
                lineData = line,
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val composeView = ComposeView(requireContext())
        // Seeds the selected tab before composition starts, so selectedTabFlow already holds the
        // requested tab on the first frame and the pager scrolls to it.
        dailyViewModel.selectTab(tab)
        disposeComposeOnDestroy(composeView)
        composeView.setContent {
            val dailyMission by dailyViewModel.selectedTabFlow.collectAsState()
            val profile by profileViewModel.dailyCheckIn.observeAsState()
            val missionBoard by dailyMissionViewModel.missionLiveData.observeAsState()
            val lineData by dailyMissionViewModel.bingoLineLiveData.observeAsState()
            val loadState by dailyMissionViewModel.loadState.collectAsState()

            Page(
                tabs = dailyViewModel.tabs,
                tab = dailyMission,
                profile = profile,
                mission = missionBoard,
                line = lineData,
                loadState = loadState,
                onTabSelected = { tab ->
                    when (dailyViewModel.tabs[tab]) {
                        TabData.CheckIn -> {
                            sendImpression(checkInEvent)
                        }

                        TabData.Bingo -> {
                            sendImpression(bingoEvent)
                        }
                    }
                    dailyViewModel.selectTab(dailyViewModel.tabs[tab])
                },
                onRetry = ::showPurchaseFlow,
                onDrawCount = {
                    val scratchAmount = missionBoard?.scratchAmount ?: 0
                    if (scratchAmount <= 0) {
                        showPurchaseFlow()
                    } else {
                        dailyMissionViewModel.spinWheel()
                    }
                },
                onMissionClicked = {
                    val rewardId = it.rewardIds?.firstOrNull()
                    dailyMissionViewModel.claimReward(
                        id = it.id,
                        itemId = it.meta?.competitionId ?: -1L,
                        rewardId = rewardId ?: -1L,
                        rewardCount = it.meta?.rewardCount ?: 1
                    )
                    eventBus.post(
                        bingoEvent.copy(
                            "mission_id" to it.id,
                            "is_race" to rewardId.isNull,
                            "rewards_type" to it.meta?.rewardType,
                            "rewards" to it.meta?.amount,
                            "checkin_number" to 0
                        )
                    )
                },
                onLoadUserRegion = {
                    dailyMissionViewModel.getUserRegion()
                }
            )
        }
        return composeView
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Observed with viewLifecycleOwner so the observers are removed with the view and not
        // added twice when the view is recreated.
        profileViewModel.postCheckInResult.observe(viewLifecycleOwner, CheckInResultHandler())
        profileViewModel.toastMessage.observe(viewLifecycleOwner, I18nToastHandler())
        // The flag is saved before the dialog is shown, so the hint appears at most once even if
        // the dialog is dismissed at once or never shown.
        if (!preferenceStorage.isDailyMissionHintSeen()) {
            preferenceStorage.setDailyMissionHintSeen(true)
            ModePickerDialog.create(HintType.DailyMission).show(parentFragmentManager)
        }
    }

    companion object {
        /**
         * Both values go into the arguments bundle, so they are restored with the fragment after
         * recreation.
         */
        fun newInstance(source: EntrySource, selectedTabData: TabData): DailyMissionWrapperFragment {
            val fragment = DailyMissionWrapperFragment()
            fragment.arguments = bundleOf("bundle_source" to source, "bundle_tab" to selectedTabData)
            return fragment
        }
    }

    private inner class CheckInResultHandler : Function1<Event<PostDailyCheckInDto>, Unit> {
        override fun invoke(event: Event<PostDailyCheckInDto>) {
            // consume keeps a result from being handled a second time when the LiveData replays
            // its last value to a new view. A missing duration becomes 0.
            event.consume { t ->
                t.toastData?.let { td ->
                    val text = td.text?.getLocalizedString(requireContext())
                    showToast(
                        ToastEvent.ToastParams(
                            type = ToastEvent.ToastType.inAppToast(requireActivity()),
                            actionType = ToastEvent.ActionType.DialogParams(
                                imageName = td.img_url,
                                text = text,
                            ),
                            duration = td.duration ?: 0
                        )
                    )
                }
            }
        }
    }

    private inner class I18nToastHandler : Function1<Event<String>, Unit> {
        override fun invoke(event: Event<String>) {
            event.consume { t ->
                showToast(event = ToastEvent.ActionType.TextParams(t))
            }
        }
    }
}
