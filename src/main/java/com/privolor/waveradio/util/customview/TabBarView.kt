/*
 * Inflates a player-bar layout into this bar and turns its button clicks into TabClickEvent values
 * on a public PublishSubject. Button listeners are wired only once, when the first config arrives
 * from ConfigRepository, and that subscription is disposed on detach. Callers set selectedTab to
 * pick which tab-specific frames show. The circle and daily-mission visibility setters also check
 * the current selectedTab, so selectedTab should be set before them. A LoadingIndicatorHelper
 * given to setupManager is attached to the push-stream button whenever the home tab shows.
 */
package com.privolor.waveradio.util.customview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.privolor.waveradio.dto.config.Config
import com.privolor.waveradio.media.player.FullPlayerViewModel
import config.ConfigRepository
import app.ui.binding.PlayerBarBinding
import app.di.ImageLoader
import app.util.setLocalizedText
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.accountlogin.MainTab
import app.bindingadapters.LoadingIndicatorHelper
import app.bindingadapters.setDebouncedClickListener
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.rxkotlin.addTo

class TabBarView
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), KoinComponent {

    // Passing this as parent attaches the inflated layout straight into this ConstraintLayout.
    private val binding = PlayerBarBinding.inflate(LayoutInflater.from(context), this)

    private val configRepository: ConfigRepository by inject()

    private val disposables = CompositeDisposable()

    // A PublishSubject replays nothing, so clicks made before a caller subscribes are lost to that
    // caller.
    val onClickSubject = PublishSubject.create<TabClickEvent>()

    // Stays null until setupManager is called, and setPushStreamBtnAnimation skips the attach
    // while it is null.
    private var styleManager: LoadingIndicatorHelper? = null

    init {
        binding.root.setBackgroundColor(Color.TRANSPARENT)

        // Wires up the tab bar buttons once the first config is available.
        val mapper = { it: Config ->
            binding.progressFrame.setDebouncedClickListener {
                // The video flag comes from the config captured when listeners were wired, and is
                // false when videoLiveSetting is null.
                onClickSubject.onNext(
                    TabClickEvent.PushStream(
                        isVideoMode = it.videoLiveSetting?.isEnabled ?: false
                    )
                )
            }
            binding.prevButton.setDebouncedClickListener { onClickSubject.onNext(TabClickEvent.Forum) }
            binding.shareIcon.setDebouncedClickListener { onClickSubject.onNext(TabClickEvent.TormeLin) }

            binding.titleText.setLocalizedText("circle_title")
            binding.titleText.setDebouncedClickListener {
                onClickSubject.onNext(TabClickEvent.Circle)
            }

            binding.streamingView.onAvatarClicked = {
                onClickSubject.onNext(TabClickEvent.PullStream(meta = it))
            }

            binding.streamingView.onCloseClicked = {
                onClickSubject.onNext(TabClickEvent.ClosePullStream)
            }

            if (it.features.liveThemeRoom && it.liveThemeRoom.themes.isNotEmpty()) {
                // Shown only when the feature flag is on and at least one theme exists, and only
                // the first theme supplies both the icon and the click target.
                binding.controlsFrame.visibility = View.VISIBLE
                ImageLoader.with(binding.coverImage)
                    .load(it.liveThemeRoom.themes[0].iconUrl)
                    .into(binding.coverImage)

                // Passes 2000 as the debounce argument instead of the helper's default.
                binding.coverImage.setDebouncedClickListener(2000) {
                    onClickSubject.onNext(
                        TabClickEvent.ThemeStream(
                            liveId = it.liveThemeRoom.themes[0].id,
                            view = binding.root
                        )
                    )
                }
            }

            binding.infoRow.setDebouncedClickListener { onClickSubject.onNext(TabClickEvent.DailyMission) }

            binding.infoRow
        }

        // take(1) means later config changes never rewire the listeners. map is used only for its
        // side effects, and the infoRow it returns is discarded.
        configRepository.observeConfig()
                .take(1)
                .map(mapper)
                .subscribe().addTo(disposables)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // init never runs again, so if no config arrived before detach, the buttons stay unwired
        // even after the view is reattached.
        disposables.dispose()
    }

    // Shown only when both hold, so for example selectedTab HOME with visible true still gives
    // GONE.
    fun setCircleBtnVisible(visible: Boolean) {
        binding.miniFrame.visibility =
            if (selectedTab == MainTab.CIRCLE && visible) VISIBLE else GONE
    }

    // Like the circle button, this needs selectedTab to be HOME as well as visible to be true.
    fun setDailyMissionBtnVisible(visible: Boolean) {
        binding.infoRow.visibility = if (selectedTab == MainTab.HOME && visible) VISIBLE else GONE
    }

    fun setNowPlayingMetadata(meta: FullPlayerViewModel.NowPlayingMetadata) {
        binding.streamingView.setNowPlayingMetadata(meta)
    }

    fun setPullStreamViewVisible(isPullActivityRunning: Boolean) {
        binding.streamingView.visibility = if (isPullActivityRunning) {
            VISIBLE
        } else {
            GONE
        }
    }

    // Each frame is visible only for its own tab, and null hides all of them. field is assigned
    // last, so reading selectedTab inside the setter still returns the old tab.
    var selectedTab: MainTab? = null
        set(value) {
            val isMainVisible = value == MainTab.HOME
            binding.container.visibility = if (isMainVisible) {
                VISIBLE
            } else {
                GONE
            }

            // This sets container visibility again with the same value and attaches the style
            // manager. Call setupManager first, or the attach is skipped.
            setPushStreamBtnAnimation(isMainVisible)

            binding.bottomFrame.visibility = if (value == MainTab.FORUM) {
                VISIBLE
            } else {
                GONE
            }

            binding.artworkFrame.visibility = if (value == MainTab.SOUND_MARK) {
                VISIBLE
            } else {
                GONE
            }

            binding.miniFrame.visibility = if (value == MainTab.CIRCLE) {
                VISIBLE
            } else {
                GONE
            }

            field = value
        }

    fun setPushStreamBtnAnimation(enable: Boolean) {
        binding.container.visibility = if (enable) {
            VISIBLE
        } else {
            GONE
        }

        // attachTo gets the same enable flag, so leaving the home tab passes false for
        // progressFrame.
        styleManager?.attachTo(binding.progressFrame, enable)
    }

    fun setupManager(styleManager: LoadingIndicatorHelper) {
        this.styleManager = styleManager
    }

    // Payload-free clicks are data objects. ThemeStream carries the bar's root view along with the
    // theme id.
    sealed class TabClickEvent {
        data class PushStream(val isVideoMode: Boolean) : TabClickEvent()
        data object Forum : TabClickEvent()
        data object TormeLin : TabClickEvent()
        data object Circle : TabClickEvent()
        data object DailyMission : TabClickEvent()
        data object ClosePullStream : TabClickEvent()
        data class PullStream(val meta: FullPlayerViewModel.NowPlayingMetadata) : TabClickEvent()
        data class ThemeStream(val liveId: String, val view: View) : TabClickEvent()
    }
}
