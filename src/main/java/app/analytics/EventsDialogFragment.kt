/*
 * Shows a centered popup for one event config: an image, an underlined skip link, a
 * don't-show-again checkbox and, when the config has a sound URL, an audio panel with a play/pause
 * button and a clip-drawable progress bar. The companion's show puts the config in the arguments
 * bundle, and onViewCreated reads it back, logs analytics events, wires the clicks, sets the
 * guidelines and then calls bindEventPanel to prepare an ExoPlayer. Player listener callbacks
 * start one coroutine at a time that copies the playback position into the progress bar, and the
 * end of playback resets the player. onDestroyView releases the player and unmutes
 * playbackController.
 */
package app.analytics

import android.graphics.Paint
import android.graphics.drawable.ClipDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.DialogResult
import app.analytics2.FirebaseEventLogger
import app.bindingadapters.startPulseAnimation
import app.display.DisplayUtil
import app.di.ImageLoader
import logging.Logger
import app.ui.binding.DialogEventsBinding
import app.util.getLocalizedString
import app.util.openInCustomTab
import app.util.throttleClicks
import app.chat.PlayerViewModel
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.privolor.waveradio.BaseDialogFragment
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.config.WebViewConfig
import com.privolor.waveradio.maintab.deco.DecoCenterActivity
import com.privolor.waveradio.playlist.PlaylistActivity
import com.privolor.waveradio.util.PreferenceStorage
import java.time.LocalDate
import kotlin.LazyThreadSafetyMode.SYNCHRONIZED
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import org.koin.android.ext.android.get

class EventsDialogFragment : BaseDialogFragment() {

    val enterAnimation = -1
    val exitAnimation = -1
    private val fullScreen: Boolean = false
    private lateinit var clipProgressBar: ClipDrawable
    /**
     * About 16.67 ms, one frame at 60 per second; updateProgressbar truncates it to 16 ms per
     * poll.
     */
    private val progressIntervalMs = 1000f / 60f

    override fun shouldUseNoLimitsLayout() = fullScreen

    override fun getWidth() = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getHeight() = ViewGroup.LayoutParams.MATCH_PARENT

    /**
     * Both are resolved from the Koin container on first use, with the lazy initializer guarded by
     * a lock.
     */
    private val eventTracker: FirebaseEventLogger by lazy(SYNCHRONIZED) { get<FirebaseEventLogger>() }
    private val preferences: PreferenceStorage by lazy(SYNCHRONIZED) { get<PreferenceStorage>() }
    /**
     * Null when the fragment was not created through show's bundle, in which case onViewCreated
     * dismisses at once.
     */
    private val eventConfig: WebViewConfig? by lazy {
        arguments?.getParcelable<WebViewConfig>("bundle_key_event_config")
    }

    /**
     * Mode 1 opens src as a URI in a custom tab, mode 2 passes src to PlaylistActivity as an id,
     * and mode 3 opens DecoCenterActivity without using src; any other mode does nothing here,
     * though the caller still dismisses.
     */
    private fun handleEventMode(config: WebViewConfig) {
        when (config.mode) {
            1 ->
                Uri.parse(config.src).openInCustomTab(requireContext())

            2 ->
                PlaylistActivity.startWithId(requireContext(), config.src)

            3 ->
                DecoCenterActivity.createIntent(requireContext())
                    .run(::startActivity)
        }
    }

    companion object {
        /**
         * The key must match the one eventConfig reads back; the returned observable is whatever
         * showForResult yields for this dialog.
         */
        fun show(config: WebViewConfig, fragmentManager: FragmentManager): Observable<DialogResult> {
            val dialog = EventsDialogFragment()
            val bundle = Bundle().apply {
                putParcelable("bundle_key_event_config", config)
            }
            return dialog.showForResult(fragmentManager, bundle)
        }
    }

    /**
     * Built on first access; onDestroyView stops and releases it, so it must not be used after the
     * view is destroyed.
     */
    private val exoPlayer: ExoPlayer by lazy {
        ExoPlayer.Builder(requireContext()).build()
    }

    private val playbackController: PlayerViewModel by lazy(SYNCHRONIZED) {
        get<PlayerViewModel>()
    }

    private var mediaSource: ProgressiveMediaSource? = null

    /**
     * The ready state and the start of playing can both call preparePlayer for one start;
     * preparePlayer cancels the earlier job, so only one polling loop runs.
     */
    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            super.onPlaybackStateChanged(playbackState)
            Logger.debug("onPlayerStateChanged: state: $playbackState")
            when (playbackState) {
                // ended
                4 -> stopPlayback()
                // ready
                3 -> preparePlayer()
            }
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            super.onIsPlayingChanged(isPlaying)
            updatePlayIcon(isPlaying)
            if (isPlaying) preparePlayer()
        }
    }

    private fun bindEventPanel(binding: DialogEventsBinding, webViewConfig: WebViewConfig) {
        Logger.info("event dialog uri: ${webViewConfig.soundUrl}")
        // Assigned before the visibility check, so stopPlayback and updateProgressbar can use it
        // even when the panel is hidden.
        clipProgressBar = binding.ivProgressBar.drawable as ClipDrawable
        // With a null or empty soundUrl the panel stays hidden, and no click handler, media source
        // or listener is set up.
        binding.audioEventPanel.isVisible = !webViewConfig.soundUrl.isNullOrEmpty()
        if (binding.audioEventPanel.isVisible) {
            clipProgressBar.level = 0
            binding.ivPlayAndPauseBg.startPulseAnimation(fromScale = 1f, toScale = 0.8f, 1_000)
            binding.tvSoundText.text = webViewConfig.soundText

            binding.ivPlayAndPause
                .throttleClicks()
                .subscribe {
                    togglePlayback()
                }
                .addTo(disposables)

            // The user agent string given to the data source factory is the binding class's simple
            // name.
            val factory = ProgressiveMediaSource.Factory(DefaultDataSourceFactory(requireContext(), DialogEventsBinding::class.java.simpleName))
            val downloadRequest = MediaItem.Builder().setUri(webViewConfig.soundUrl?.toUri()).build()
            mediaSource = factory.createMediaSource(downloadRequest)
            resetPlayer()
        }
    }

    /**
     * Starting playback mutes playbackController and pausing unmutes it, so that controller is
     * muted exactly while this clip is set to play.
     */
    private fun togglePlayback() {
        with(exoPlayer) {
            if (isPlaying) {
                setPlayWhenReady(false)
                playbackController.setMuted(false)
            } else {
                setPlayWhenReady(true)
                playbackController.setMuted(true)
            }
        }
    }

    private var preparationJob: Job? = null

    private fun preparePlayer() {
        preparationJob?.cancel()
        preparationJob = viewLifecycleOwner.lifecycleScope.launch {
            updateProgressbar()
        }
    }

    private fun updatePlayIcon(isPlaying: Boolean) {
        if (isPlaying) {
            typedBinding<DialogEventsBinding>().ivPlayAndPause.setImageResource(R.drawable.ic_popup_pause)
        } else {
            typedBinding<DialogEventsBinding>().ivPlayAndPause.setImageResource(R.drawable.ic_popup_play)
        }
    }

    /**
     * Runs when playback ends: it empties the progress bar, prepares the same source again without
     * a second listener and unmutes playbackController.
     */
    private fun stopPlayback() {
        preparationJob?.cancel()
        clipProgressBar.level = 0
        resetPlayer(false)
        playbackController.setMuted(false)
    }

    /**
     * init is true only for the first call from bindEventPanel, and stopPlayback passes false so
     * playerListener is never registered twice. With a null mediaSource, only play-when-ready is
     * cleared.
     */
    private fun resetPlayer(init: Boolean = true) {
        with(exoPlayer) {
            setPlayWhenReady(false)
            mediaSource?.let {
                setMediaSource(it)
                prepare()
            }
            if (init) addListener(playerListener)
        }
    }

    /**
     * On a 1080 by 2340 screen: 1080 × 0.8 × 0.333 × 5 ≈ 1438.6 is the content height, and (2340 −
     * 1438.6) / 2 ≈ 450.7 truncates to a 450 px margin at both top and bottom.
     */
    private fun updateGuidelines(binding: DialogEventsBinding) {
        val wRelScale = 0.333
        val hRelScale = 5
        val widthScale = 0.8
        val screenWidth = DisplayUtil.getScreenSize().first.toDouble()
        val heightComplement = screenWidth * widthScale * wRelScale * hRelScale
        val fullHeight = DisplayUtil.getScreenSize().second.toDouble()
        val topMargin = (fullHeight - heightComplement) / 2
        binding.guidelineTop.setGuidelineBegin(topMargin.toInt())
        binding.guidelineBottom.setGuidelineEnd(topMargin.toInt())
    }

    /**
     * Polling stops once the level reaches full, or as soon as the player stops playing.
     */
    private suspend fun updateProgressbar() {
        // Polls only while the player is playing; a pause ends the loop, and the next start of
        // playback begins a fresh one through preparePlayer.
        while (exoPlayer.isPlaying) {
            if (clipProgressBar.level >= 10_000) break
            // ClipDrawable levels run from 0 to 10000; for example, 15000 ms into a 60000 ms clip
            // gives 0.25 × 10000 = 2500, so a quarter of the bar is shown.
            clipProgressBar.level = (exoPlayer.currentPosition.toFloat() / exoPlayer.duration * 10_000).toInt()
            delay(progressIntervalMs.toLong())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setGravity(Gravity.CENTER)
        setDimAmount(0f)
    }

    /**
     * Stores the inflated binding in the inherited binding property before returning its root
     * view.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View = DialogEventsBinding.inflate(inflater, container, false).apply {
        binding = this
    }.root

    /**
     * Removes the listener before stopping and releasing the player, then cancels any polling job
     * and unmutes playbackController whether or not the clip was playing.
     */
    override fun onDestroyView() {
        with(exoPlayer) {
            removeListener(playerListener)
            stop()
            release()
        }
        preparationJob?.cancel()
        playbackController.setMuted(false)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val config = eventConfig
        // Without a config, the dialog closes and none of the setup below runs.
        if (config == null) {
            dismiss()
            return
        }

        with(typedBinding<DialogEventsBinding>()) {
            // The OR keeps the existing paint flags and only adds the underline.
            tvSkip.paintFlags = tvSkip.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            tvSkip.setOnClickListener {
                eventTracker.logAnalyticEvent(PopupEvent.Skip(config.mode, config.src))
                dismiss()
            }
            cbNoShow.text = getLocalizedString(requireContext(), "popup_event_checkbox_noshow")
            // Checking the box stores today's epoch day as the last popup time and then clicks
            // skip, which logs Skip and dismisses. Unchecking does nothing.
            cbNoShow.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    preferences.setLastShowPopupTime(LocalDate.now().toEpochDay())
                    tvSkip.performClick()
                }
            }

            // Logged once per view creation, before any image loads or clicks.
            eventTracker.logAnalyticEvent(PopupEvent.Impression(config.mode, config.src))
            // A non-blank dynamicImageUrl takes priority; otherwise imageUrl is loaded.
            if (!config.dynamicImageUrl.isNullOrBlank()){
                ImageLoader.with(ivEvent).load(config.dynamicImageUrl).into(ivEvent)
            }else {
                ImageLoader.with(ivEvent).load(config.imageUrl).into(ivEvent)
            }
            // Logs Click, runs the mode's action and then dismisses, whatever the mode.
            ivEvent.setOnClickListener {
                eventTracker.logAnalyticEvent(PopupEvent.Click(config.mode, config.src))
                handleEventMode(config)
                dismiss()
            }

            // Guidelines are set first; bindEventPanel then handles the optional audio panel last.
            updateGuidelines(this)
            bindEventPanel(this, config)
        }
    }
}
