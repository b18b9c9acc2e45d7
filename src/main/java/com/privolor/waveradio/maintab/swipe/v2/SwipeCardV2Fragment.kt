/*
 * Shows a swipeable deck of user cards drawn with Compose inside a loading-overlay binding, plays
 * each shown user's voice intro, and logs analytics for scrolls, button exposures, taps and
 * playback. The Compose content is set once, from the first user-model emission, and reads its
 * state from the view model. A page change stops the player and asks the view model to load the
 * new user. The currentUser observer then swaps the player source, starts playback (after a hint
 * dialog when required) and logs which buttons are shown. Player status flows back into the view
 * model. The lazy player outlives view recreation; it is paused in onPause and released in
 * onDestroy.
 */
package com.privolor.waveradio.maintab.swipe.v2

import app.chat.showPayRoomCheckForLive
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import app.analytics2.DefaultPositionEvent
import app.analytics2.SwipeCardV2ButtonEvent
import app.analytics2.SwipeCardV2PlayEvent
import app.analytics2.SwipeCardV2ScrollEvent
import app.analytics2.SwipeCardV2VoiceDurationEvent
import app.analytics2.FragmentDisplayEvent
import app.analytics2.LiveControlButton
import com.privolor.waveradio.util.VoicePlayer
import app.hint.HintType
import app.report.ImageViewer
import app.report.ImageViewerLauncher
import app.accountlogin.AvatarBinder
import app.ui.binding.LoadingComposeBinding
import app.util.getLocalizedString
import app.util.getUserModel
import app.util.disposeComposeOnDestroy
import com.privolor.waveradio.WaveBaseActivity
import com.privolor.waveradio.showForResult
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.live.admin.liveroom.option.Option
import com.privolor.waveradio.live.pushstream.pushsetting.HintDialog
import com.privolor.waveradio.maintab.my.MyActivity
import com.privolor.waveradio.playlist.PlaylistActivity
import app.BaseFragment
import toast.ToastEvent
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxkotlin.addTo
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class SwipeCardV2Fragment : BaseFragment(), AvatarBinder, ImageViewerLauncher {

    /**
     * Set up by initViewer at the end of onViewCreated and released in onDestroyView, so it lives
     * exactly as long as the view.
     */
    override var viewer: ImageViewer? = null

    private val viewModel: SwipeCardViewModel by viewModel()

    /**
     * Page index of the previously reported card, compared against the new index to derive scroll
     * direction. For example, going from 2 to 3 logs forward (true), 3 to 2 logs false, and an
     * unchanged index also logs false.
     */
    private var lastIndex = 0
    /**
     * Lazy, so requireContext is only called on first use, which happens after the fragment is
     * attached. The seek listener logs position and length for the current user, truncated to Int,
     * and logs nothing while currentUser is null.
     */
    private val player: VoicePlayer by lazy {
        VoicePlayer(requireContext(), false).apply {
            setSeekListener { (current, total) ->
                viewModel.currentUser.value?.run {
                    eventBus.logAnalyticEvent(SwipeCardV2VoiceDurationEvent(dto.id, dto.voiceIntroUrl, current.toInt(), total.toInt()))
                }
            }
        }
    }

    /**
     * Logs exposure events (second argument true) for the buttons the card shows. Play and pause
     * are always logged, follow only when not yet following, and streaming only when live. For
     * example, a followed user who is not live yields two events.
     */
    private fun addUserButtons(user: UserDto, isStreaming: Boolean) {
        val id = user.id
        val buttons = mutableListOf(
            SwipeCardV2ButtonEvent(LiveControlButton.PlayBtn, true, id),
            SwipeCardV2ButtonEvent(LiveControlButton.PauseBtn, true, id),
        )
        if (!user.isFollowing()) {
            buttons.add(SwipeCardV2ButtonEvent(LiveControlButton.FollowBtn, true, id))
        }
        if (isStreaming) {
            buttons.add(SwipeCardV2ButtonEvent(LiveControlButton.StreamingBtn, true, id))
        }
        buttons.forEach { eventBus.logAnalyticEvent(it) }
    }

    /**
     * The item passed in is the card being left, while index is the newly shown page; lastIndex
     * must be updated after logging for the direction comparison to work.
     */
    private fun onCardChanged(dto: SwipeCardDisplayItem.User, index: Int) {
        eventBus.logAnalyticEvent(SwipeCardV2ScrollEvent(index > lastIndex, dto.dto.id, dto.dto.voiceIntroUrl))
        lastIndex = index
    }


    private fun onPhotosChanged(uris: List<Uri>, index: Int) {
        // The index is the card's page, used only to find its user; the viewer starts at the first
        // photo. An index past the list or at a non-user item opens the viewer with a null user id.
        val userId = viewModel.displayItems.value.getOrNull(index)?.let { it as? SwipeCardDisplayItem.User }?.dto?.id
        launchImageViewer(uris, userId, 0)
    }

    /**
     * Plays whatever source was last set with setSource, then records a play event for this user.
     */
    private fun resetVoiceIntro(user: UserDto) {
        player.play()
        eventBus.logAnalyticEvent(SwipeCardV2PlayEvent(user.id, user.voiceIntroUrl))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Storing the binding here is what lets requireBinding in onViewCreated find it.
        return LoadingComposeBinding.inflate(inflater, container, false).apply {
            setViewBinding(this)
        }.root
    }

    /**
     * The player is kept here because the fragment can still be reused by a new view; it is
     * released in onDestroy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with initViewer in onViewCreated.
        releaseViewer()
    }

    override fun onDestroy() {
        // Released before super so the player is freed while the fragment is still valid.
        player.release()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Playback is not resumed in onResume; the user must press play again.
        if (player.isPlaying()) {
            player.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-binds the avatar from the user model on every resume, not just once.
        bindAvatar(requireView(), getUserModel())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindAvatarClick(view) {
            startActivity(MyActivity.createIntent(requireContext()))
            eventBus.logAnalyticEvent(FragmentDisplayEvent("3"))
        }

        val binding = requireBinding<LoadingComposeBinding>()

        // take(1) ensures setContent runs once; the emitted value itself is not used, only its
        // arrival. The subscription is held in disposables.
        getUserModel().userObservable
            .take(1L)
            .subscribeBy {
                binding.composeHost.apply {
                    disposeComposeOnDestroy(this)
                    setContent {
                        val displayItems by viewModel.displayItems.collectAsState()
                        val currentUser by viewModel.currentUser.observeAsState()
                        val labelIndices by viewModel.styleLabels.collectAsState()
                        val sessionStatus by viewModel.status.observeAsState()
                        val loadingFlag by viewModel.loadingFlag.collectAsState()
                        val playingFlag by viewModel.playingFlag.collectAsState()
                        val tormeLinEnabled by viewModel.tormeLinEnabled.observeAsState(false)
                        // Every state argument is collected from the view model, so each emission
                        // recomposes the page.
                        showPage(
                            displayItems,
                            currentUser,
                            labelIndices,
                            sessionStatus,
                            loadingFlag,
                            playingFlag,
                            tormeLinEnabled,
                            onCurrentPageChanged = { next, index ->
                                player.stop()
                                viewModel.currentUser.value?.let { onCardChanged(it, index) }
                                if (next is SwipeCardDisplayItem.User) viewModel.loadCurrentUser(next.dto.id)
                            },
                            onFollowed = {
                                viewModel.refreshUser(it.dto.id)
                                eventBus.logAnalyticEvent(SwipeCardV2ButtonEvent(LiveControlButton.FollowBtn, false, it.dto.id))
                            },
                            onMoreOption = { user ->
                                val options = listOf(Option.Report(), Option.ReportContent())
                                    .sortedBy { it.index }
                                AlertDialog.Builder(requireContext())
                                    .setItems(options.map { getLocalizedString(requireContext(), it.title) }.toTypedArray()) { _, i ->
                                        if (options[i] is Option.Report || options[i] is Option.ReportContent) {
                                            // Both options, the only ones listed, lead to the same
                                            // report call and toast. The dialog index i maps into
                                            // the sorted list, which is why titles are built from
                                            // it in the same order.
                                            viewModel.reportUser(user.dto.id)
                                            showToast(ToastEvent.ActionType.ToastMessage(getLocalizedString(requireContext(), "toast_reported")))
                                        }
                                    }
                                    .setNegativeButton(getLocalizedString(requireContext(), "btn_cancel")) { _, _ -> }
                                    .create()
                                    .show()
                            },
                            onEnterLive = {
                                (requireActivity() as WaveBaseActivity).showPayRoomCheckForLive(it.liveId)
                                eventBus.logAnalyticEvent(SwipeCardV2ButtonEvent(LiveControlButton.StreamingBtn, false, it.dto.id))
                            },
                            onPhotoPreview = { uris, index ->
                                onPhotosChanged(uris, index)
                            },
                            onPlayButtonClick = { user, isPlaying ->
                                if (isPlaying) {
                                    player.pause()
                                    eventBus.logAnalyticEvent(SwipeCardV2ButtonEvent(LiveControlButton.PauseBtn, false, user.dto.id))
                                } else {
                                    // Play goes through resetVoiceIntro, so a play tap logs both a
                                    // play event and the button event.
                                    resetVoiceIntro(user.dto)
                                    eventBus.logAnalyticEvent(SwipeCardV2ButtonEvent(LiveControlButton.PlayBtn, false, user.dto.id))
                                }
                            },
                            onPlaylistButtonClick = { user ->
                                PlaylistActivity.startWithId(requireContext(), user.id)
                            }
                        )
                    }
                }
            }
            .addTo(disposables)

        // Observers tied to viewLifecycleOwner stop when the view is destroyed, even though the
        // fragment may stay alive.
        viewModel.isLoading
            .observe(viewLifecycleOwner) {
                binding.loadingAnimationView.visibility = if (it) View.VISIBLE else View.GONE
            }
        // The source is replaced on every emission. This observer is the only place playback
        // starts automatically, and on a page change it starts only after the view model publishes
        // the new user.
        viewModel.currentUser
            .observe(viewLifecycleOwner) { user ->
                player.setSource(Uri.parse(user.dto.voiceIntroUrl))
                if (user.displayGuideHint) {
                    // Playback starts once the hint dialog is closed.
                    showForResult(HintDialog.newInstance(HintType.SwipeCardV2), childFragmentManager)
                        .doOnComplete { resetVoiceIntro(user.dto) }
                        .subscribe()
                        .addTo(disposables)
                } else {
                    resetVoiceIntro(user.dto)
                }
                // Live status is taken from a non-empty liveId; for example, an empty liveId means
                // no streaming button is logged.
                addUserButtons(user.dto, user.liveId.isNotEmpty())
            }

        // Player status feeds viewModel.setStatus, which backs the status the Compose page reads.
        // An error is logged and ends this subscription.
        player.status
            .subscribeBy(onError = Timber::e) {
                viewModel.setStatus(it)
            }
            .addTo(disposables)
        initViewer(requireContext())
        // Logged once per view creation, after all observers are attached.
        eventBus.logAnalyticEvent(DefaultPositionEvent)
    }

    companion object
}
