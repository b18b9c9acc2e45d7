/*
 * Shows the daily check-in and mission screen as a Compose pager with one page per tab, inside a
 * top app bar. The fragment arguments pick the entry source and the starting tab, and onCreateView
 * hands that tab to DailyViewModel before it builds the composition. The composition collects
 * state from three view models and passes it to Page. Page scrolls the pager to the selected tab
 * and reports each settled page back to the fragment, which logs an impression and then forwards
 * the index to TabSelectedHandler. The nested classes supply the tab row, the indicator, the
 * check-in view factory and the mission hint state used by the page content.
 */
package com.privolor.waveradio.maintab.daily

import android.content.Context
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.TabPosition
import androidx.compose.material.TabRowDefaults
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.dialog.compose.MissionDialog.MissionHint
import app.ui.common.customTabIndicator
import com.privolor.waveradio.dto.DailyCheckInDto
import com.privolor.waveradio.dto.MissionBoard
import com.privolor.waveradio.maintab.daily.dailycheckin.DailyCheckInView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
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
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import app.BaseFragment
import app.FragmentCallback
import app.analytics2.ImpressionEvent
import app.bindingadapters.Event
import app.bindingadapters.FragmentActivityProvider
import app.dailymission.ui.EntrySource
import app.hint.HintType
import app.dailycheckin.DailyCheckInViewModel
import app.report.asRx3
import daily.mission.reward.MissionRewardFragment
import app.purchase.PurchaseWaveBeeDialog
import toast.ToastEvent
import app.ui.common.getColorRes
import app.ui.common.localize
import app.util.disposeComposeOnDestroy
import app.util.getLocalizedString
import app.util.getParcelableCompat
import app.util.getSerializableCompat
import com.privolor.waveradio.R
import com.privolor.waveradio.WaveBaseActivity
import com.privolor.waveradio.dto.DailyMissionDto
import com.privolor.waveradio.dto.PostDailyCheckInDto
import com.privolor.waveradio.live.pushstream.pushsetting.HintDialog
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

class DailyMissionWrapperFragment : BaseFragment()
{

    /**
     * Resolved from the hosting activity; used for back presses and for pushing the reward
     * fragment.
     */
    internal val mainView: FragmentCallback by FragmentActivityProvider(this)
    internal val dailyViewModel: DailyViewModel by viewModel()
    /**
     * Scoped to this fragment, which DailyMissionActivity attaches directly to itself.
     */
    internal val profileViewModel: DailyCheckInViewModel by viewModel()
    /**
     * Activity-scoped through Koin, so this instance is shared with anything else in the same
     * activity, and the reload after a purchase updates every screen that observes it.
     */
    internal val dailyMissionViewModel: DailyMissionViewModel by activityViewModel()
    private val preferenceStorage: PreferenceStorage by inject()

    /**
     * Falls back to CheckIn when there are no arguments or no "bundle_tab" entry; the key must
     * match the one written in newInstance.
     */
    private val tab: TabData by lazy {
        arguments?.getParcelableCompat("bundle_tab", TabData::class.java) ?: TabData.CheckIn
    }
    /**
     * Falls back to FromProfile under the same conditions; the key matches newInstance.
     */
    private val entrySource: EntrySource by lazy {
        arguments?.getSerializableCompat("bundle_source", EntrySource::class.java) ?: EntrySource.FromProfile
    }
    /**
     * Set by the first impression and never cleared, so only one impression per fragment instance
     * reports the real entry source.
     */
    private var impressionSent: Boolean = false

    private val checkInEvent = ImpressionEvent("wave_checkin_rewards_page")
    private val bingoEvent = ImpressionEvent("wave_bingo_rewards_page")

    /**
     * For example, opened from a profile with the CheckIn tab: the first settle logs the check-in
     * event with the entry source value; a later swipe to Mission logs the bingo event with
     * SelfSelected.
     */
    private fun sendImpression(event: ImpressionEvent) {
        val analyticsEvent = if (!impressionSent) {
            impressionSent = true
            event.copy(pair = "source" to entrySource.value)
        } else {
            event.copy(pair = "source" to EntrySource.SelfSelected.value)
        }
        eventBus.logAnalyticEvent(analyticsEvent)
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
            with(TabLabelContent(label)) { invoke() }
        }
    }

    /**
     * Starts the purchase dialog and, for each result it emits, shows a toast on success and then
     * reloads the mission board after a 500 ms delay. The subscription is added to
     * compositeDisposable; errors are only printed.
     */
    internal fun showPurchaseFlow() {
        val act = requireActivity() as WaveBaseActivity
        Observable.fromPublisher(PurchaseWaveBeeDialog
            .purchase(act, parentFragmentManager).toFlowable(io.reactivex.BackpressureStrategy.BUFFER))
            .flatMap {
                // The success toast is shown only when the dialog result carries no error.
                if (it.error == null) {
                    showToast(
                        ToastEvent.ActionType.DialogParams(
                            icon = R.drawable.ic_purchase_success,
                            message = requireContext().getLocalizedString("points_toast_purchase_done")
                        )
                    )
                }
                // Runs for every result, including failed ones, so loadMission is called 500 ms
                // after each emitted result whatever its error field holds.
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

    /**
     * Wraps the pager content in the shared top app bar with a back button and passes the
     * callbacks down under the names DailyMissionPageContent expects.
     */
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
            content = {
            val pagerState = rememberPagerState { tabs.size }
            // Scroll to the selected tab first, then report every page the pager settles on.
            LaunchedEffect(Unit) {
                // Because this scroll finishes before collecting starts, the first settledPage
                // emitted is the selected tab, so that tab's impression is the one that carries
                // the entry source. LaunchedEffect(Unit) runs this only when Page enters the
                // composition, so later changes to tab do not scroll the pager again.
                pagerState.scrollToPage(tabs.indexOfFirst { it == tab })
                // snapshotFlow emits only when settledPage changes, so staying on one page does
                // not log repeated impressions.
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
                modifier = Modifier.padding(horizontal = 25.dp),
                userCheckIn = profile,
                missionSource = mission,
                lineData = line,
            )
        })
    }

    /**
     * Builds the screen as a ComposeView and returns it; no layout is inflated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val composeView = ComposeView(requireContext())
        // Runs before setContent, so the first value read from selectedTabFlow is the tab taken
        // from the arguments.
        dailyViewModel.selectTab(tab)
        disposeComposeOnDestroy(composeView)
        composeView.setContent {
            // Each of these reads subscribes the composition, so a new value from any of the view
            // models recomposes Page.
            val dailyMission by dailyViewModel.selectedTabFlow.collectAsState()
            val profile by profileViewModel.dailyCheckInLive.observeAsState()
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

                        TabData.Mission -> {
                            sendImpression(bingoEvent)
                        }
                    }
                    TabSelectedHandler(this)(tab)
                },
                onRetry = ::showPurchaseFlow,
                onDrawCount = {
                    val scratchAmount = missionBoard?.drawCount ?: 0
                    if (scratchAmount <= 0) {
                        showPurchaseFlow()
                    } else {
                        mainView.attachFragment(MissionRewardFragment.newInstance(scratchAmount))
                    }
                },
                onMissionClicked = MissionClickHandler(this),
                onLoadUserRegion = UserRegionLoader(this)
            )
        }
        return composeView
    }

    /**
     * Registers the result and toast observers and shows the daily mission hint the first time
     * this screen is seen.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner, so the observers are removed when the view is destroyed and
        // added again for a new view.
        profileViewModel.checkInResultLive.observe(viewLifecycleOwner, CheckInResultHandler())
        profileViewModel.toastMessageLive.observe(viewLifecycleOwner, I18nToastHandler())
        // The flag is stored before the dialog is shown, so the hint appears at most once for as
        // long as the preference storage keeps the flag.
        if (!preferenceStorage.isDailyMissionHintSeen()) {
            preferenceStorage.setDailyMissionHintSeen(true)
            HintDialog.newInstance(HintType.DailyMission).show(parentFragmentManager)
        }
    }

    companion object {
        /**
         * Writes the source and tab under the same keys that the lazy fields read.
         */
        fun newInstance(source: EntrySource, selectedTabData: TabData): DailyMissionWrapperFragment {
            val fragment = DailyMissionWrapperFragment()
            fragment.arguments = bundleOf("bundle_source" to source, "bundle_tab" to selectedTabData)
            return fragment
        }
    }

    /**
     * Adapts LiveData events to the top-level CheckInResultHandler of this package. The fully
     * qualified name is needed because this inner class has the same name.
     */
    private inner class CheckInResultHandler : Function1<Event<PostDailyCheckInDto>, Unit> {
        override fun invoke(event: Event<PostDailyCheckInDto>) {
            // consume keeps a result from being handled a second time when the LiveData replays
            // its last value to a new view.
            event.consume { com.privolor.waveradio.maintab.daily.CheckInResultHandler(this@DailyMissionWrapperFragment)(this) }
        }
    }

    /**
     * Same pattern for toast messages: the qualified top-level I18nToastHandler receives the
     * unwrapped string once.
     */
    private inner class I18nToastHandler : Function1<Event<String>, Unit> {
        override fun invoke(event: Event<String>) {
            event.consume { com.privolor.waveradio.maintab.daily.I18nToastHandler(this@DailyMissionWrapperFragment)(this) }
        }
    }

	/**
	 * Draws a 40 by 6 dp rounded indicator under the tab at the pager's current page; tabPositions
	 * needs an entry for that page index.
	 */
	class PageIndicatorContent(
		private val state: PagerState
	)
	{
		@Composable
		operator fun invoke(
			tabPositions: List<TabPosition>
		)
		{
			TabRowDefaults.Indicator(
				modifier = Modifier.customTabIndicator(
					currentTabPosition = tabPositions[state.currentPage],
					width = 40.dp,
					height = 6.dp,
					cornerRadius = 3.dp
				),
			)
		}
	}

	/**
	 * Emits one TabItem per tab. Selection follows currentPage, so the highlight can move while a
	 * swipe is still in progress, before the page settles.
	 */
	class TabsContent(
		private val tabs: List<TabData>,
		private val fragment: DailyMissionWrapperFragment,
		private val state: PagerState,
		private val scope: CoroutineScope
	)
	{
		@Composable
		operator fun invoke(
		)
		{
			for ((index, tab) in tabs.withIndex()) {
				fragment.TabItem(
					label = tab.textI18n,
					isSelected = state.currentPage == index,
					onClick = TabClickAction(scope, state, index),
				)
			}
		}
		// Scrolls the pager to the tapped tab
		class TabClickAction(
			private val scope: CoroutineScope,
			private val state: PagerState,
			private val index: Int
		) : () -> Unit
		{
			override fun invoke()
			{
				scope.launch {
					state.animateScrollToPage(index)
				}
			}
		}
	}

	class PagerPageContent
	{
		// Creates the legacy check-in view and routes its click events to onClick. The
		// subscription is added to the fragment's disposables, so it lasts as long as those
		// disposables do, not as long as the view.
		class DailyCheckInViewFactory(
			private val fragment: DailyMissionWrapperFragment,
			private val onClick: () -> Unit
		) : Function1<Context, DailyCheckInView>
		{
			override fun invoke(
				context: Context
			): DailyCheckInView
			{
				val dailyCheckInView = DailyCheckInView(context)
				dailyCheckInView.eventSubject.subscribe(
					DailyCheckInEventHandler(onClick)
				).addTo(fragment.disposables.asRx3())
				return dailyCheckInView
			}

			// Forwards click events of the check-in view to onClick
			class DailyCheckInEventHandler(
				private val onClick: () -> Unit
			) : Function1<DailyCheckInView.ViewEvent, Unit>
			{
				override fun invoke(
					viewEvent: DailyCheckInView.ViewEvent
				)
				{
					onViewEvent(viewEvent)
				}

				fun onViewEvent(
					viewEvent: DailyCheckInView.ViewEvent
				)
				{
					// Event types other than ClickEvent are ignored.
					if (viewEvent is DailyCheckInView.ViewEvent.ClickEvent) {
						onClick()
					}
				}
			}
		}

		// Binds the check-in data in the standard view state.
		class DailyCheckInBinder(
			private val dto: DailyCheckInDto?
		) : Function1<DailyCheckInView, Unit>
		{
			override fun invoke(
				dailyCheckInView: DailyCheckInView
			)
			{
				bindDailyCheckIn(dailyCheckInView)
			}

			fun bindDailyCheckIn(
				dailyCheckInView: DailyCheckInView
			)
			{
				val dto = this.dto
				// When no check-in data has loaded yet, the view keeps whatever it already shows.
				if (dto != null) {
					dailyCheckInView.bind(
						dto,
						DailyCheckInView.ViewState.ViewStateType.STANDARD,
					)
				}
			}
		}

		// Turns a tapped mission into an open hint dialog by writing a new value into the shared
		// hint state. requireContext throws if the fragment is no longer attached when a tap
		// arrives.
		class BingoMissionHandler(
			private val fragment: DailyMissionWrapperFragment,
			private val state: MutableState<MissionHint>
		) : Function1<MissionBoard.Mission, Unit>
		{
			override fun invoke(
				item: MissionBoard.Mission
			)
			{
				onMissionClicked(item)
			}

			fun onMissionClicked(
				item: MissionBoard.Mission
			)
			{
				// Each mission tap copies the current hint and replaces its title, text, open
				// flag and image, keeping every other field.
				state.value =
					state.value.copy(
						title = fragment.requireContext().getLocalizedString("daily_challenge_bingo_dialogtitle"),
						content = item.description.getColoredAnnotatedString(fragment.requireContext()).toString(),
						open = true,
						imageUri = item.iconUrl
					)
			}
		}

		class ResetDialogAction(
			private val state: MutableState<MissionHint>
		) : () -> Unit
		{
			override fun invoke()
			{
				// Only open is cleared here; the title, content and image of the last hint
				// stay in the state.
				state.value =
					state.value.copy(
						open = false
					)
			}
		}

		// Callback that does nothing, for places that need a callback but have no action.
		object NoOpLambdaOne : () -> Unit
		{
			override fun invoke()
			{
			}

		}

		// Same as NoOpLambdaOne, as a separate object.
		object NoOpLambdaTwo : () -> Unit
		{
			override fun invoke()
			{
			}

		}
	}
}
