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
import ui.customTabIndicator
import util.getLocalizedString
import com.privolor.waveradio.dto.DailyCheckInDto
import com.privolor.waveradio.dto.MissionBoard
import com.privolor.waveradio.maintab.daily.dailycheckin.DailyCheckInView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import rx.addTo

class DailyMissionWrapperFragment
{
	class PageIndicatorContent(
		private val state: PagerState
	) : Function3<List<TabPosition>, Composer, Int, Unit>
	{
		override fun invoke(
			tabPositions: List<TabPosition>, composer: Composer, i: Int
		)
		{
			// tabPositions is indexed by the pager's current page, so the tab row must have at
			// least as many tabs as the pager has pages, or this throws.
			TabRowDefaults.Indicator(
				modifier = customTabIndicator(
					modifier = Modifier,
					currentTabPosition = tabPositions[state.currentPage],
					tabIndicatorWidth = 40.dp,
					tabIndicatorHeight = 6.dp,
					bottomPadding = 3.dp
				),
			)
		}
	}

	class TabsContent(
		private val tabs: List<TabData>,
		private val fragment: DailyMissionWrapperFragment,
		private val state: PagerState,
		private val scope: CoroutineScope
	) : Function2<Composer, Int, Unit>
	{
		override fun invoke(
			composer: Composer, i: Int
		)
		{
			for ((index, tab) in tabs.withIndex()) {
				// A tab counts as selected only while its index equals the pager's current page,
				// so the highlight follows swipes as well as taps.
				renderTab(
					fragment = fragment,
					stringId = tab.textKey,
					isSelected = state.currentPage == index,
					onTabSelected = TabClickAction(scope, state, index),
					modifier = composer,
					i = 4_096,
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
				// animateScrollToPage suspends, so it runs in the given scope; tapping another tab
				// starts a new scroll on the same pager state.
				scope.launch {
					state.animateScrollToPage(index)
				}
			}
		}
	}

	class PagerPageContent
	{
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
				// The subscription is added to the fragment's disposable bag, so its lifetime is
				// tied to that bag rather than to this view.
				dailyCheckInView.eventSubject.subscribe(
					DailyCheckInEventHandler(onClick)
				).addTo(fragment.disposableBag())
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
					// Only click events reach onClick; every other view event is ignored.
					if (viewEvent is DailyCheckInView.ViewEvent.ClickEvent) {
						onClick()
					}
				}
			}
		}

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
				// With a null dto the view is left as it is and nothing is bound.
				if (dto != null) {
					dailyCheckInView.bind(
						dto,
						DailyCheckInView.ViewState.ViewStateType.STANDARD,
					)
				}
			}
		}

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
				// Each mission tap copies the current hint and replaces its title, text, close
				// flag and image, keeping every other field.
				state.value =
					state.value.copy(
						scheme = fragment.requireContext().getLocalizedString("daily_challenge_bingo_dialogtitle"),
						content = item.description.getColoredAnnotatedString(fragment.requireContext()).toString(),
						showClose = true,
						imgUrl = item.iconUrl
					)
			}
		}

		class ResetDialogAction(
			private val state: MutableState<MissionHint>
		) : () -> Unit
		{
			override fun invoke()
			{
				// Only showClose is cleared here; the title, content and image of the last hint
				// stay in the state.
				state.value =
					state.value.copy(
						showClose = false
					)
			}
		}

		object NoOpLambdaOne : () -> Unit
		{
			override fun invoke()
			{
			}

		}

		object NoOpLambdaTwo : () -> Unit
		{
			override fun invoke()
			{
			}

		}
	}
}
