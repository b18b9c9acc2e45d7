/*
 * Shows a full-screen player for one podcast, which it gets from the launching intent either as a
 * PodcastDto or as NowPlayingMetadata; the companion writes these extras and reads them back.
 * onCreate fills an empty PodcastRepository queue and pushes the podcast's metadata into
 * FullPlayerViewModel. When the podcast was not already queued, it stops playback and replays the
 * podcast after 300 ms. View-model LiveData drives the cover, texts, play icon, times, seek bar
 * and loading bar. bindControls sends throttled clicks and seek changes back to the view model,
 * and the more menu leads to reporting or, after sign-in, blocking.
 */
package com.privolor.waveradio.media.player

import app.analytics.event.StartPlay
import app.analytics2.EventSource
import app.analytics2.FirebaseEventLogger
import app.bindingadapters.applyWindowInsetsListener
import app.bindingadapters.runOnApi35OrFallback
import app.di.ImageLoader
import app.report.ConfirmDialogs
import app.share.ShareDialog
import app.ui.binding.PlayerControlsBinding3 as PlayerControlsBinding
import app.util.getLocalizedString
import app.util.getMainViewModel
import app.util.loadCircleImage
import app.util.throttleClicks
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.bumptech.glide.request.RequestOptions
import com.jakewharton.rxbinding4.widget.changeEvents
import com.privolor.waveradio.BaseRadioActivity
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.media.PodcastDto
import com.privolor.waveradio.dto.media.toNowPlayingMetadata
import com.privolor.waveradio.live.admin.liveroom.option.Option
import com.privolor.waveradio.playlist.PlaylistActivity
import com.privolor.waveradio.signin.SignInActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import playback.PodcastRepository
import toast.ToastEvent
import jp.wasabeef.glide.transformations.BlurTransformation
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

// The player layout's views under the names this screen gives them.
private val PlayerControlsBinding.avatarImageView get() = coverImage
/**
 * Through this alias, the close handler in bindControls is attached to the layout's shuffleButton,
 * and the forward and rewind handlers are attached to nextButton and prevButton.
 */
private val PlayerControlsBinding.closeButton get() = shuffleButton
private val PlayerControlsBinding.forwardButton get() = nextButton
private val PlayerControlsBinding.rewindButton get() = prevButton

class FullPlayerActivity : BaseRadioActivity() {

    /**
     * Koin passes false as the only injection parameter; what it means is set in the view model's
     * definition.
     */
    private val viewModel: FullPlayerViewModel by viewModel {
        parametersOf(false)
    }
    /**
     * onCreate reads this through contains, queue and findById, and writes it only through
     * setQueue.
     */
    private val queueManager by inject<PodcastRepository>()
    private val playerController by inject<FirebaseEventLogger>()

    /**
     * The extra keys are private, so code outside this class can build and read these intents only
     * through these helpers.
     */
    companion object IntentHelper {

        // With stopAfterLeave true, finish() stops playback and sets RESULT_OK before closing; it
        // defaults to false.
        fun createIntent(
            context: Context,
            podcastDto: PodcastDto,
            fromUserList: Boolean,
            stopAfterLeave: Boolean = false,
        ): Intent {
            return Intent(context, FullPlayerActivity::class.java)
                .putExtra(BUNDLE_KEY_PODCAST, podcastDto)
                .putExtra(BUNDLE_KEY_FROM_USERLIST, fromUserList)
                .putExtra(BUNDLE_KEY_STOP_AFTER_LEAVE, stopAfterLeave)
        }

        // Writes no stop-after-leave extra, so shouldStopAfterLeave returns false for intents
        // built here.
        fun createMetadataIntent(
            context: Context,
            metadata: FullPlayerViewModel.NowPlayingMetadata,
            fromUserList: Boolean,
        ): Intent {
            return Intent(context, FullPlayerActivity::class.java)
                .putExtra(BUNDLE_KEY_METADATA, metadata)
                .putExtra(BUNDLE_KEY_FROM_USERLIST, fromUserList)
        }

        private const val BUNDLE_KEY_PODCAST = "bundle_key_podcast"
        private const val BUNDLE_KEY_METADATA = "bundle_key_metadata"
        private const val BUNDLE_KEY_FROM_USERLIST = "bundle_key_userlist"
        private const val BUNDLE_KEY_STOP_AFTER_LEAVE = "bundle_key_stop_after_leave"

        // A null extras bundle gives false through the elvis, and a missing key gives false
        // through getBoolean's default.
        fun isFromUserList(intent: Intent): Boolean {
            return intent.extras?.getBoolean(BUNDLE_KEY_FROM_USERLIST) ?: false
        }

        fun shouldStopAfterLeave(intent: Intent): Boolean {
            return intent.extras?.getBoolean(BUNDLE_KEY_STOP_AFTER_LEAVE) ?: false
        }

        // Returns null when there is no bundle or key; onCreate uses this only when the podcast
        // extra is absent.
        fun getMetadataExtra(intent: Intent): FullPlayerViewModel.NowPlayingMetadata? {
            return intent.extras?.getParcelable(BUNDLE_KEY_METADATA)
        }

        fun getPodcastExtra(intent: Intent): PodcastDto? {
            return intent.extras?.getParcelable(BUNDLE_KEY_PODCAST)
        }
    }

    /**
     * Uri.EMPTY shows the bundled default avatar on a transparent backdrop. Any other URI loads as
     * a circle, and the same image is center-cropped, blurred with radius 40 into backgroundImage
     * and darkened with a multiply filter.
     */
    private fun applyAvatar(binder: PlayerControlsBinding, avatarUri: Uri) {
        if (avatarUri == Uri.EMPTY) {
            binder.avatarImageView.setImageResource(R.drawable.ic_default_avatar2)
            binder.backgroundImage.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
        } else {
            binder.avatarImageView.loadCircleImage(avatarUri)
            ImageLoader.with(this)
                .load(avatarUri)
                .centerCrop()
                .apply(RequestOptions.bitmapTransform(BlurTransformation(40)))
                .into(binder.backgroundImage)
            binder.backgroundImage.setColorFilter(
                ContextCompat.getColor(this, R.color.black_overlay_coview),
                PorterDuff.Mode.MULTIPLY
            )
        }
    }

    /**
     * Fields do not go to the like-named views: title goes to subtitleText, subtitle to
     * durationText, and the formatted position to titleText.
     */
    private fun bindMetadata(binder: PlayerControlsBinding, metadata: FullPlayerViewModel.NowPlayingMetadata) {
        applyAvatar(binder, metadata.artworkUri())
        binder.subtitleText.setText(metadata.title())
        binder.durationText.setText(metadata.subtitle())
        binder.titleText.setText(FullPlayerViewModel.NowPlayingMetadata.formatTime(this, metadata.positionMs()))
    }

    /**
     * The close button and openAuthorOrFinish both end here. setResult runs before super.finish so
     * the caller can receive RESULT_OK.
     */
    override fun finish() {
        val shouldStop = shouldStopAfterLeave(intent)
        if (shouldStop) {
            viewModel.stopPlayback()
            super@FullPlayerActivity.setResult(Activity.RESULT_OK)
        }
        super@FullPlayerActivity.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binder = PlayerControlsBinding.inflate(layoutInflater)
        setBinding(binder)
        setContentView(binder.getRoot())
        runOnApi35OrFallback {
            binder.getRoot().applyWindowInsetsListener()
        }

        // This is a var because the metadata branch replaces it with the queue lookup. Analytics,
        // the author clicks and the share and more menus then use that lookup's result, which may
        // be null.
        var podcast = getPodcastExtra(intent)
        val isFromUserList = isFromUserList(intent)
        val metadata = getMetadataExtra(intent)
        viewModel.loadPlayer()

        if (podcast != null) {
            // The avatar is applied only when both author and avatarUrl are non-null; otherwise
            // the cover waits for the metadata observer.
            val avatar = podcast.author?.avatarUrl()
            if (avatar != null) {
                applyAvatar(binder, avatar)
            }
            val podcastMetadata = podcast.toNowPlayingMetadata()
            // The contains check runs before an empty queue is seeded with this podcast, so on an
            // empty queue the stop-and-play branch below starts it.
            val existsInQueue = queueManager.contains(podcast)
            // A non-empty queue is left unchanged even if it lacks this podcast.
            if (queueManager.queue().isEmpty()) {
                queueManager.setQueue(listOf(podcast))
            }
            // The observer registered below still receives this value once the activity starts,
            // because LiveData delivers its latest value to new active observers.
            viewModel.metadata().value = podcastMetadata
            // Example: with queue [A], opening B finds no match, keeps [A], stops playback and
            // plays B 300 ms later. Opening A again restarts nothing.
            if (!existsInQueue) {
                viewModel.stopPlayback()
                // Start the new podcast after a short pause
                CoroutineScope(coroutineContext).launch {
                    delay(300L)
                    viewModel.playMetadata(podcastMetadata)
                }
            }
        } else if (metadata != null) {
            // The view is bound straight from the intent's metadata; the queue lookup only
            // supplies the podcast used by later handlers.
            val queueItem = queueManager.findById(metadata.podcastId())
            podcast = queueItem
            bindMetadata(binder, metadata)
        }
        // The hardware volume keys then adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC)

        viewModel.metadata().observe(this) { updated ->
            applyMetadata(this, binder, updated)
        }
        viewModel.iconRes().observe(this) { iconRes ->
            binder.playButton.setImageResource(iconRes)
        }
        viewModel.currentTime().observe(this) { currentMs ->
            binder.currentTimeText.setText(FullPlayerViewModel.NowPlayingMetadata.formatTime(this, currentMs))
        }
        // Every progress value the view model emits is passed to seekTo, which only records it as
        // the progress a long-media drag counts its steps from and does not reposition playback;
        // the seek bar's own change events also feed onSeekChanged.
        viewModel.progress().observe(this) { progress ->
            binder.seekBar.setProgress(progress)
            viewModel.seekTo(progress)
        }
        viewModel.loading().observe(this) { isLoading ->
            binder.loadingBar.visibility = if (isLoading) View.VISIBLE else View.INVISIBLE
        }

        // These run after bindMetadata, so in the metadata branch they overwrite its position in
        // titleText with the formatted zero.
        binder.titleText.setText(FullPlayerViewModel.NowPlayingMetadata.formatTime(this, 0L))
        binder.currentTimeText.setText(FullPlayerViewModel.NowPlayingMetadata.formatTime(this, 0L))

        // StartPlay is logged on every onCreate that resolves a podcast, including one recreated
        // with the same intent.
        if (podcast != null) {
            playerController.logAnalyticEvent(StartPlay(podcast))
        }

        // Both author views get handlers only when a podcast is known, and both handlers lead to
        // openAuthorOrFinish.
        if (podcast != null) {
            binder.durationText.setOnClickListener { v ->
                onAuthorButtonClicked(this, podcast, isFromUserList, v)
            }
            binder.avatarImageView.setOnClickListener { v ->
                onAvatarClicked(this, podcast, isFromUserList, v)
            }
        }

        bindControls(binder, podcast)
    }

    private fun bindControls(binder: PlayerControlsBinding, podcastDto: PodcastDto?) {
        // Each seek-bar change event goes to onSeekChanged; the subscription is kept in
        // disposables with the click streams below.
        val seekObservable = binder.seekBar.changeEvents()
        val seekSubscription = seekObservable.subscribe { progress ->
            viewModel.onSeekChanged(progress)
        }
        seekSubscription.addTo(disposables)

        // Clicks are throttled before they reach onPlayClicked, so rapid taps within the throttle
        // window count once.
        val prevObservable = binder.playButton.throttleClicks()
        prevObservable.subscribe { unit ->
            onPlayClicked(this, unit)
        }.addTo(disposables)

        val playObservable = binder.closeButton.throttleClicks()
        playObservable.subscribe { unit ->
            onCloseClicked(this, unit)
        }.addTo(disposables)

        val nextObservable = binder.forwardButton.throttleClicks()
        nextObservable.subscribe { unit ->
            onForwardClicked(this, unit)
        }.addTo(disposables)

        val shuffleObservable = binder.rewindButton.throttleClicks()
        shuffleObservable.subscribe { unit ->
            onRewindClicked(this, unit)
        }.addTo(disposables)

        // likeButton opens the share dialog and repeatButton opens the more menu; both receive the
        // podcast that onCreate resolved, which may be null.
        val shareListener: (View) -> Unit = { v ->
            onShareClicked(podcastDto, this, v)
        }
        binder.likeButton.setOnClickListener(shareListener)
        binder.repeatButton.setOnClickListener { v ->
            onMoreClicked(this, podcastDto, v)
        }
    }

    /**
     * Replays the view model's current metadata; with no metadata yet, the click does nothing.
     */
    private fun onPlayClicked(activity: FullPlayerActivity, unit: Unit) {
        val current = viewModel.metadata().value
        if (current != null) {
            viewModel.playMetadata(current)
        }
    }

    private fun onCloseClicked(activity: FullPlayerActivity, unit: Unit) {
        activity.finish()
    }

    private fun onForwardClicked(activity: FullPlayerActivity, unit: Unit) {
        viewModel.skipForward()
    }

    private fun onRewindClicked(activity: FullPlayerActivity, unit: Unit) {
        viewModel.skipBackward()
    }

    private fun onAvatarClicked(
        activity: FullPlayerActivity,
        podcast: PodcastDto,
        isFromUserList: Boolean,
        v: View,
    ) {
        activity.openAuthorOrFinish(podcast, isFromUserList)
    }

    private fun onAuthorButtonClicked(
        activity: FullPlayerActivity,
        podcast: PodcastDto,
        isFromUserList: Boolean,
        v: View,
    ) {
        activity.openAuthorOrFinish(podcast, isFromUserList)
    }

    /**
     * Opened from a user list, the screen closes back to it, going through finish and its
     * stop-after-leave check. Otherwise it opens the author's playlist, and does nothing when the
     * podcast or its author is null.
     */
    private fun openAuthorOrFinish(podcastDto: PodcastDto?, isFromUserList: Boolean) {
        if (isFromUserList) {
            finish()
        } else {
            val podcast = podcastDto ?: return
            val author = podcast.author ?: return
            PlaylistActivity.startWithUser(this, author, false)
        }
    }

    private fun onShareClicked(
        podcastDto: PodcastDto?,
        activity: FullPlayerActivity,
        v: View,
    ) {
        // Without a podcast there is nothing to share, so no dialog is shown.
        if (podcastDto == null) {
            return
        }
        // With no signed-in user, a null region is passed to the dialog.
        val currentUser = getMainViewModel(activity).currentUser()
        val shareDialog = ShareDialog.createPodcastDialog(
            currentUser?.streamerRegion,
            podcastDto,
            "sharepanel_title_replay",
            "sharepanel_sharecontent_replay",
            EventSource.ControlPanel
        )
        shareDialog.showIn(activity.supportFragmentManager)
    }

    private fun onMoreClicked(
        activity: FullPlayerActivity,
        podcastDto: PodcastDto?,
        v: View,
    ) {
        // Titles are built from this sorted list, so the index the dialog returns selects the
        // matching Option here.
        val options = listOf(
            Option.Report(),
            Option.ReportContent(),
            Option.Block()
        ).sortedWith { option1, option2 ->
            compareValues(option1.index, option2.index)
        }
        val factory = ConfirmDialogs.Factory
        val titles = options.mapTo(ArrayList(options.size)) { option ->
            getLocalizedString(activity, option.title)
        }
        val dialogObservable = factory.optionDialog(activity, titles)
        val observable = dialogObservable.observeOn(AndroidSchedulers.mainThread())
        // Dialog errors, including a dismissal reported as an error, are dropped without any
        // message.
        observable.subscribeBy(
            onError = {
                // Errors are ignored
            },
            onSuccess = { which ->
                val clickedOption = options[which]
                if (clickedOption is Option.Report || clickedOption is Option.ReportContent) {
                    // Report and ReportContent both call reportPodcast.
                    if (podcastDto != null) {
                        viewModel.reportPodcast(podcastDto)
                    }
                    activity.showToast(ToastEvent.ActionType.ToastMessage(getLocalizedString(activity, "toast_reported")))
                } else if (clickedOption is Option.Block && podcastDto != null) {
                    blockPodcast(activity, podcastDto)
                }
            }
        ).addTo(activity.disposables)
    }

    private fun blockPodcast(activity: FullPlayerActivity, dto: PodcastDto) {
        activity.blockPodcastAfterSignIn(dto)
    }

    private fun applyMetadata(
        activity: FullPlayerActivity,
        binder: PlayerControlsBinding,
        metadata: FullPlayerViewModel.NowPlayingMetadata,
    ) {
        activity.bindMetadata(binder, metadata)
    }

    /**
     * Blocking waits for the sign-in flow: RESULT_OK blocks the podcast and shows a toast, any
     * other result code does nothing, and an error shows the login-error toast.
     */
    private fun blockPodcastAfterSignIn(podcast: PodcastDto) {
        val signInObservable = SignInActivity.startSignIn(this)
        signInObservable.subscribeBy(
            onError = {
                showToast(ToastEvent.ActionType.ToastMessage(getLocalizedString(this, "toast_loginerror")))
            },
            onSuccess = { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    viewModel.blockPodcast(podcast)
                    showToast(ToastEvent.ActionType.ToastMessage(getLocalizedString(this, "toast_blocked")))
                }
            }
        ).addTo(disposables)
    }
}
