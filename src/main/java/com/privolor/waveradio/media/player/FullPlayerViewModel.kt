/*
 * Bridges the media session connection and a player screen. Observers registered in init receive
 * the session's playback state and metadata. Those values are turned into LiveData for the current
 * item, position, percent progress, play/pause icon, buffering flag and player state. A one-second
 * chain on the main looper extrapolates the position from the last playback state and feeds play
 * reports gated by a ProgressTicker. Seek bar events pause that chain, compute a target position,
 * and on release seek the session and restart the chain. onCleared detaches the observers and ends
 * the chain.
 */
package com.privolor.waveradio.media.player

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.net.toUri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.accountlogin.DisposableViewModel
import app.api.ApiAction
import app.bindingadapters.ProgressTicker
import app.bindingadapters.getLogTag
import app.live.LiveGiftController
import app.login.UserRepository
import logging.Logger
import app.media.events.PlayerEvent
import app.media.events.SeekEvent
import app.media.events.SeekStartEvent
import app.media.events.SeekStopEvent
import app.media3.MediaDefaults
import app.media3.MediaSessionConnection
import io.reactivex.rxjava3.kotlin.addTo
import app.util.getLocalizedString
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.privolor.waveradio.R
import com.privolor.waveradio.api.plays.PlaysRepository
import com.privolor.waveradio.api.report.ReportRepository
import com.privolor.waveradio.api.user.UserApiSource
import com.jakewharton.rxbinding4.widget.SeekBarChangeEvent
import com.jakewharton.rxbinding4.widget.SeekBarProgressChangeEvent
import com.jakewharton.rxbinding4.widget.SeekBarStartChangeEvent
import com.jakewharton.rxbinding4.widget.SeekBarStopChangeEvent
import org.koin.core.context.GlobalContext
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.dto.media.PodcastDto
import java.time.Duration
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * The five constructor collaborators are injected. Only mediaSessionConnection carries playback;
 * the others each back one command method below.
 */
class FullPlayerViewModel(
    private val playsApiClient: PlaysRepository,
    private val meRepository: UserRepository,
    private val minimumRepository: LiveGiftController,
    private val mediaSessionConnection: MediaSessionConnection,
    private val reportApiClient: ReportRepository
) : DisposableViewModel() {

    /**
     * Describes one playable item. It is Parcelable so playMediaMetadata can hand it to the
     * session inside the playFromUri bundle.
     */
    data class NowPlayingMetadata(
        val id: String,
        val albumUri: Uri,
        val sourceUri: Uri,
        val title: String?,
        val subtitle: String?,
        val duration: Long,
        val liveDto: LiveDto?
    ) : Parcelable {
        companion object {

            /**
             * A negative position yields the localized "duration_unknown" string. Otherwise whole
             * seconds are added to midnight and formatted, with hours shown only from 3600 s.
             * Example: 75,500 ms gives 75 s, "01:15"; 3,725,000 ms gives "01:02:05".
             */
            fun formatDuration(context: Context, position: Long): String {
                val s = toSeconds(position)
                return if (position < 0) {
                    getLocalizedString(context, "duration_unknown")
                } else {
                    val dur = LocalTime.MIDNIGHT.plus(Duration.ofSeconds(s.toLong()))
                    val pattern = if (s >= 3600) "HH:mm:ss" else "mm:ss"
                    DateTimeFormatter.ofPattern(pattern).format(dur)
                }
            }

            /**
             * Produces the same text as formatDuration for every input.
             */
            fun formatTime(context: Context, position: Long): String = formatDuration(context, position)

            /**
             * Floors rather than truncates, so 1,999 ms gives 1 but −1 ms gives −1.
             */
            fun toSeconds(position: Long): Int {
                return Math.floor(position / 1000.0).toInt()
            }

            /**
             * Reads fields in exactly the order writeToParcel writes them. The non-null assertions
             * rely on id and both URIs being non-null properties. The int flag decides whether a
             * LiveDto follows in the parcel.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<NowPlayingMetadata> =
                object : Parcelable.Creator<NowPlayingMetadata> {
                    override fun createFromParcel(source: Parcel): NowPlayingMetadata {
                        return NowPlayingMetadata(
                            source.readString()!!,
                            source.readParcelable(NowPlayingMetadata::class.java.classLoader)!!,
                            source.readParcelable(NowPlayingMetadata::class.java.classLoader)!!,
                            source.readString(),
                            source.readString(),
                            source.readLong(),
                            source.readInt()
                                .let { if (it == 0) null else LiveDto.CREATOR.createFromParcel(source) }
                        )
                    }

                    override fun newArray(size: Int): Array<NowPlayingMetadata?> {
                        return arrayOfNulls(size)
                    }
                }
        }

        fun artworkUri(): Uri = albumUri

        fun title(): String? = title

        fun subtitle(): String? = subtitle

        /** The metadata carries no position: a newly bound item starts at the beginning. */
        fun positionMs(): Long = 0L

        /**
         * Returns the media id, which playMediaMetadata compares with the session's current media
         * id.
         */
        fun podcastId(): String = id

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Field order here must match createFromParcel. The LiveDto is written inline after a 1
         * flag, or only a 0 flag when absent.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeParcelable(albumUri, flags)
            dest.writeParcelable(sourceUri, flags)
            dest.writeString(title)
            dest.writeString(subtitle)
            dest.writeLong(duration)
            liveDto?.let { item ->
                dest.writeInt(1)
                item.writeToParcel(dest, flags)
            } ?: run { dest.writeInt(0) }
        }
    }

    /**
     * Target position computed during a drag; SeekStopEvent sends it to the session.
     */
    private var seekPositionMs: Long = 0
    /**
     * Seek bar progress when the drag began, the baseline for the long-media step count.
     */
    private var seekStartProgress: Int = 0
    /**
     * Playback position when the drag began; long-media seeks are offsets from it.
     */
    private var seekStartPosition: Long = 0
    private var lastSeekProgress: Int = 0
    private var isSeeking = false
    /**
     * Last item passed to playMediaMetadata. Player state is posted only while it is set, and it
     * is never cleared here.
     */
    private var pendingMetadata: NowPlayingMetadata? = null
    /**
     * Latest session state, kept so updateProgress can extrapolate between session updates.
     */
    private var playbackState: PlaybackStateCompat = MediaDefaults.defaultPlaybackState
    val nowPlaying = MutableLiveData<NowPlayingMetadata>()
    /**
     * The initial values are posted, not set, so value stays null until the main looper delivers
     * them.
     */
    val positionLiveData = MutableLiveData<Long>().apply { postValue(0) }
    val progressLiveData = MutableLiveData<Int>().apply { postValue(0) }
    val iconLiveData = MutableLiveData<Int>().apply { postValue(R.drawable.ic_play_24dp) }
    val bufferingLiveData = MutableLiveData<Boolean>().apply { postValue(false) }
    private val playerStateLiveData = MutableLiveData<PlayerState>().apply { postValue(PlayerState.Stopped(null)) }
    /**
     * When false, updateProgress does not reschedule itself and the one-second chain ends.
     */
    private var positionUpdatesEnabled = true
    /**
     * Bound to the main looper, so every updateProgress tick runs on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Kept as fields so onCleared can remove these exact instances.
     */
    private val playbackStateObserver = Observer<PlaybackStateCompat> { onPlaybackStateChanged(this, it) }
    private val metadataObserver = Observer<MediaMetadataCompat> { onMetadataChanged(this, it) }
    /**
     * Assigned after scheduleProgressUpdate in init. The first tick only runs a second later,
     * after construction has finished.
     */
    private var progressTicker: ProgressTicker
    private var useOldSeekbar: Boolean

    init {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        // Remote config picks the linear seek mapping for all lengths instead of the stepped one.
        useOldSeekbar = remoteConfig.getBoolean("play_seekbar_old")

        mediaSessionConnection.playbackState.observeForever(playbackStateObserver)
        mediaSessionConnection.metadata.observeForever(metadataObserver)
        scheduleProgressUpdate()

        progressTicker = ProgressTicker(60)
    }

    private companion object {

        /**
         * Pairs the new metadata with the last stored playback state.
         */
        fun onMetadataChanged(model: FullPlayerViewModel, metadata: MediaMetadataCompat) {
            model.updateNowPlaying(model.playbackState, metadata)
        }

        /**
         * The state is stored before updating so later ticks extrapolate from it. Default metadata
         * stands in when the session has none yet.
         */
        fun onPlaybackStateChanged(model: FullPlayerViewModel, playbackState: PlaybackStateCompat) {
            model.playbackState = playbackState
            val metadata = model.mediaSessionConnection.metadata.value
                ?: MediaDefaults.defaultMetadata
            model.updateNowPlaying(model.playbackState, metadata)
        }

        /**
         * While playing, the position is the session's position plus elapsed time times speed.
         * Example: 10,000 ms reported 2,500 ms ago at speed 1.0 gives 12,500. Other states use the
         * reported position as is.
         */
        fun updateProgress(model: FullPlayerViewModel) {
            val state = model.playbackState
            val currentPosition = if (state.state == PlaybackStateCompat.STATE_PLAYING) {
                val timeDelta = SystemClock.elapsedRealtime() - state.lastPositionUpdateTime
                (state.position + timeDelta * state.playbackSpeed).toLong()
            } else {
                state.position
            }
            // Only a changed position is posted. Each change resets the ticker and recomputes
            // percent progress from whole seconds. Example: 90,000 of 180,000 ms gives 90 / 180 ×
            // 100 = 50.
            if (model.positionLiveData.value == null || model.positionLiveData.value != currentPosition) {
                model.progressTicker.reset()
                model.positionLiveData.postValue(currentPosition)
                model.nowPlaying.value?.duration?.let { duration ->
                    val value =
                        NowPlayingMetadata.toSeconds(currentPosition).toFloat() / TimeUnit.MILLISECONDS.toSeconds(
                            duration
                        ) * 100
                    model.progressLiveData.postValue(value.toInt())
                    // Called on every changed position; the ticker's tryAcquire decides whether a
                    // report is actually sent.
                    model.reportPlay()
                }
            }
            if (model.positionUpdatesEnabled) {
                model.scheduleProgressUpdate()
            }
        }
    }

    /**
     * Sends a view report only when an item with an id is playing and the ticker grants a permit.
     */
    private fun reportPlay() {
        val id = nowPlaying.value?.id
        if (id != null && progressTicker.tryAcquire()) {
            addDisposableLazy {
                playsApiClient.viewPlay(id).subscribe()
            }
        }
    }

    /**
     * Updates the now playing metadata, the player state and the play/pause icon
     * from the session's playback state and metadata.
     */
    private fun updateNowPlaying(
        playbackState: PlaybackStateCompat,
        mediaMetadata: MediaMetadataCompat
    ) {
        Logger.log("${this.hashCode()} playbackState ${playbackState.state}")
        // The item is rebuilt only when the metadata has a positive duration. Otherwise the
        // previous item stays.
        if (mediaMetadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) > 0) {
            nowPlaying.apply {
                // Missing strings become "" or Uri.EMPTY. liveDto is always null here, so
                // pendingMetadata is the only LiveDto source.
                val nowPlayingMetadata = NowPlayingMetadata(
                    mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: "",
                    (mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI)
                        ?.toUri()) ?: Uri.EMPTY,
                    mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI)?.toUri()
                        ?: Uri.EMPTY,
                    mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE)?.trim(),
                    mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE)
                        ?.trim(),
                    mediaMetadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION),
                    null
                )
                // Data class equality avoids reposting an unchanged item. Because postValue is
                // deferred, value still holds the previous item when the id check runs, so a new
                // id cancels the ticker.
                value?.let {
                    if (it != nowPlayingMetadata)
                        postValue(nowPlayingMetadata)
                    if (value?.id != nowPlayingMetadata.id)
                        progressTicker.cancel()
                } ?: postValue(nowPlayingMetadata)
            }
        }

        // Only the buffering and playing states change the player state and buffering flag. Paused
        // or stopped states leave both as they were.
        if (playbackState.state == PlaybackStateCompat.STATE_BUFFERING) {
            pendingMetadata?.let {
                Logger.log("${this.hashCode()} playMediaMetadata Buffering ${it.liveDto?.title}")
                playerStateLiveData.postValue(
                    PlayerState.Buffering(
                        it
                    )
                )
            }
            bufferingLiveData.postValue(true)
        } else if (playbackState.state == PlaybackStateCompat.STATE_PLAYING) {
            pendingMetadata?.let {
                Logger.log("${this.hashCode()} playMediaMetadata Playing ${it.liveDto?.title}")
                playerStateLiveData.postValue(PlayerState.Playing(it))
            }
            bufferingLiveData.postValue(false)
        }

        // Pause is shown whenever playback is running or about to run; every other state shows
        // play.
        iconLiveData.postValue(
            if (playbackState.state == PlaybackStateCompat.STATE_PLAYING || playbackState.state == PlaybackStateCompat.STATE_BUFFERING) {
                R.drawable.ic_pause_24dp
            } else
                R.drawable.ic_play_24dp
        )
    }

    // Posts the next position update one second from now.
    private fun scheduleProgressUpdate(): Boolean {
        // A tick still queued is dropped first, so only one one-second chain ever runs.
        handler.removeCallbacksAndMessages(null)
        // Returns whether the message was queued, which callers here ignore.
        return handler.postDelayed(
            {
                updateProgress(this@FullPlayerViewModel)
            }, 1000L
        )
    }

    /**
     * Either toggles the item the session already holds or starts a new one from its source URI.
     */
    fun playMediaMetadata(nowPlayingMetadata: NowPlayingMetadata) {
        val isPrepared = mediaSessionConnection.connected.value
        Logger.log("${this.hashCode()} playMediaMetadata ${nowPlayingMetadata.title}")
        // Only an explicit false blocks the request; a connection state still null lets it
        // through.
        if (isPrepared == false) {
            Logger.log(">>> session not connected")
            return
        }
        // Set before branching, so later state callbacks report against this item.
        pendingMetadata = nowPlayingMetadata
        val metadata = mediaSessionConnection.metadata.value
        val transportControls = mediaSessionConnection.transportControls
        val value = mediaSessionConnection.playbackState.value
        // The session is toggled only when its current media id matches the requested item's id.
        // Any other case starts playback from the source URI instead.
        if (value != null
            && (value.state == PlaybackStateCompat.STATE_BUFFERING
                        || value.state == PlaybackStateCompat.STATE_PLAYING
                        || value.state == PlaybackStateCompat.STATE_PAUSED)
            && nowPlayingMetadata.id == metadata?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
        ) {
            // Running playback is paused. A paused session resumes via ACTION_PLAY, or via
            // ACTION_PLAY_PAUSE when paused.
            val pbState = mediaSessionConnection.playbackState.value
            pbState?.let {
                when {
                    pbState.state == PlaybackStateCompat.STATE_BUFFERING -> transportControls?.pause()
                    pbState.state == PlaybackStateCompat.STATE_PLAYING -> transportControls?.pause()
                    (pbState.actions and PlaybackStateCompat.ACTION_PLAY) != 0L -> {
                        transportControls?.play()
                    }
                    (pbState.actions and PlaybackStateCompat.ACTION_PLAY_PAUSE) != 0L
                            && pbState.state == PlaybackStateCompat.STATE_PAUSED -> {
                        transportControls?.play()
                    }
                    else -> {
                        Logger.withTag(getLogTag()).warn(
                            "Playable item clicked but neither play nor pause are enabled! " +
                                    "(nowPlayingMetadata=" + nowPlayingMetadata + ")"
                        )
                    }
                }
            }
            // A toggle returns here, so no Buffering state is posted for it.
            return
        } else {
            // The item travels with the request under this bundle key.
            transportControls?.playFromUri(nowPlayingMetadata.sourceUri, Bundle().apply {
                putParcelable("bundle_key_now_playing_metadata", nowPlayingMetadata)
            })
        }
        // A newly requested item is reported as buffering at once, before the session confirms it.
        pendingMetadata?.let {
            playerStateLiveData.postValue(
                PlayerState.Buffering(
                    it
                )
            )
        }
    }

    /**
     * Submits a Subscribe action for the podcast id. Both result callbacks are empty, and the
     * subscription is kept in disposables until onCleared.
     */
    fun reportPodcast(podcastDto: PodcastDto) {
        reportApiClient.submitReport(ApiAction.Subscribe(podcastDto.id))
            .subscribe({}, {})
            .addTo(disposables)
    }

    fun onPlayerEvent(playerEvent: PlayerEvent) {
        when (playerEvent) {
            is SeekEvent -> {
                // Seek progress is ignored while no item is known.
                nowPlaying.value?.duration ?: return
                // The linear mapping is used under 1,200,000 ms (20 minutes). Example: progress 25
                // on a 600,000 ms item seeks to 150,000 ms.
                if (useOldSeekbar || (nowPlaying.value?.duration ?: 0L) < 120 * 10 * 1000) {
                    val percentage = playerEvent.progress / 100.0f
                    nowPlaying.value?.let {
                        val position = (it.duration * percentage).toLong()
                        seekPositionMs = position
                        positionLiveData.postValue(position)
                    }
                    lastSeekProgress = playerEvent.progress
                } else {
                    // Long media: the first 30 steps seek 20 s each, further steps
                    // spread the rest of the duration over 70 steps.
                    nowPlaying.value?.let { nowPlaying ->
                        val long = seekStartPosition
                        // Worked example for a 3,600,000 ms duration: factor is (3,600,000 −
                        // 600,000) / 70 ≈ 42,857 ms per step. Dragging 35 steps back gives
                        // −(600,000 + 5 × 42,857) = −814,285 ms from seekStartPosition.
                        val factor = (nowPlaying.duration - (20 * 30 * 1000)) / 70f
                        // The sign of diff picks the direction; absDiff counts the steps.
                        val diff = playerEvent.progress - seekStartProgress
                        val absDiff = abs(playerEvent.progress - seekStartProgress)
                        // Within 30 steps the offset is 20,000 ms per step. Example: 10 steps
                        // forward gives +200,000 ms.
                        val delta =
                            ((if (absDiff > 30) (30 * 20 * 1000 + (absDiff - 30) * factor) else (20 * 1000f * absDiff)) * if (diff < 0) -1 else 1).toLong()
                        val position = long + delta
                        positionLiveData.postValue(position)
                        seekPositionMs = position
                    }
                }
            }
            is SeekStartEvent -> {
                // Stopping the rescheduling keeps ticks from overwriting the drag position while
                // the user seeks.
                positionUpdatesEnabled = false
                seekStartProgress = playerEvent.seekBar.progress
                isSeeking = true
                // The drag starts from the last delivered position; if none was delivered yet, the
                // earlier start position is kept.
                positionLiveData.value?.let {
                    seekStartPosition = it
                }
            }
            is SeekStopEvent -> {
                val transportControls = mediaSessionConnection.transportControls
                // Seeks to the last computed target. The chain restarts before the flag is set,
                // which is fine because the first tick comes a second later on the main thread.
                transportControls?.seekTo(seekPositionMs)
                scheduleProgressUpdate()
                positionUpdatesEnabled = true
                isSeeking = false
            }
        }
    }

    /**
     * Lets the screen replace the baseline that long-media seeks measure from.
     */
    fun setSeekStartProgress(progress: Int) {
        seekStartProgress = progress
    }

    /**
     * Skips only when the current state advertises ACTION_SKIP_TO_NEXT. Without a state it does
     * nothing.
     */
    fun skipToNext() {
        val canSkip = mediaSessionConnection.playbackState.value?.let {
            it.actions and PlaybackStateCompat.ACTION_SKIP_TO_NEXT != 0L
        } ?: false
        if (canSkip) {
            val transportControls = mediaSessionConnection.transportControls
            transportControls?.skipToNext()
        }
    }

    /**
     * Same check as skipToNext, for ACTION_SKIP_TO_PREVIOUS.
     */
    fun skipToPrevious() {
        val canSkip = mediaSessionConnection.playbackState.value?.let {
            it.actions and PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS != 0L
        } ?: false
        if (canSkip) {
            val transportControls = mediaSessionConnection.transportControls
            transportControls?.skipToPrevious()
        }
    }

    /**
     * Delegates to the injected controller's exitRoom.
     */
    fun refreshMinimum() {
        minimumRepository.exitRoom()
    }

    /**
     * After stopping the session, the last requested item is reported as stopped. Posting default
     * metadata then reaches metadataObserver too.
     */
    fun stop() {
        val transportControls = mediaSessionConnection.transportControls
        transportControls?.stop()
        pendingMetadata?.let { metadata ->
            Logger.log("${this.hashCode()} playMediaMetadata Stopped ${metadata.liveDto?.title}")
            playerStateLiveData.postValue(PlayerState.Stopped(pendingMetadata))
        }
        mediaSessionConnection.metadata.postValue(MediaDefaults.defaultMetadata)
    }

    /**
     * The observers are removed first. With the flag cleared, a tick still queued runs once and
     * does not reschedule.
     */
    override fun onCleared() {
        super.onCleared()
        mediaSessionConnection.playbackState.removeObserver(playbackStateObserver)
        mediaSessionConnection.metadata.removeObserver(metadataObserver)
        positionUpdatesEnabled = false
        disposables.dispose()
    }

    /**
     * Loads the author's user record; a podcast without an author does nothing.
     */
    fun followAuthor(podcastDto: PodcastDto) {
        podcastDto.author?.let { meRepository.loadUser(it.id) }
    }

    // The full player screen's names for the state and commands above.
    fun loadPlayer() {
        // Restarts the position chain only when it had stopped, so two chains never run.
        if (!positionUpdatesEnabled) {
            positionUpdatesEnabled = true
            scheduleProgressUpdate()
        }
    }

    /**
     * Returns the same mutable LiveData the model posts to, not a copy.
     */
    fun metadata(): MutableLiveData<NowPlayingMetadata> = nowPlaying

    fun playMetadata(metadata: NowPlayingMetadata) = playMediaMetadata(metadata)

    fun stopPlayback() = stop()

    fun iconRes(): LiveData<Int> = iconLiveData

    fun currentTime(): LiveData<Long> = positionLiveData

    fun progress(): LiveData<Int> = progressLiveData

    fun loading(): LiveData<Boolean> = bufferingLiveData

    fun seekTo(progress: Int) = setSeekStartProgress(progress)

    /**
     * Maps the seek bar events onto player events. The when expression must cover every
     * SeekBarChangeEvent subtype, which is why there is no else branch.
     */
    fun onSeekChanged(event: SeekBarChangeEvent) = onPlayerEvent(
        when (event) {
            is SeekBarProgressChangeEvent -> SeekEvent(event.progress)
            is SeekBarStartChangeEvent -> SeekStartEvent(event.view)
            is SeekBarStopChangeEvent -> SeekStopEvent
        }
    )

    fun skipForward() = skipToNext()

    fun skipBackward() = skipToPrevious()

    /** Blocks the podcast's author, so the author's podcasts and lives no longer show. */
    fun blockPodcast(podcastDto: PodcastDto) {
        val author = podcastDto.author ?: return
        // The API source is fetched from the global Koin context at call time. Errors complete
        // silently.
        addDisposableLazy { GlobalContext.get().get<UserApiSource>().blockUserById(author.id).onErrorComplete().subscribe() }
    }
}
