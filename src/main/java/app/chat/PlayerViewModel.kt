/*
 * Links a media session connection to LiveData for a live-stream player. Two forever observers
 * feed session playback state and metadata into updatePlayback. It caches the latest state, turns
 * metadata into NowPlayingMetadata, and maps session states to PlayerState values, a buffering
 * flag and an icon resource. playMedia, retryPlayback and stopMedia drive the session's transport
 * controls, while setMuted acts directly on the ExoPlayer volume. retryPlayback keeps a counter
 * across calls and reports through retrySubject whether retrying ended with playback running or
 * gave up.
 */
package app.chat

import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.net.toUri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import app.bindingadapters.TagUtils
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.dto.toNowPlayingMetadata
import com.privolor.waveradio.media.player.FullPlayerViewModel
import com.privolor.waveradio.media.player.PlayerState
import com.privolor.waveradio.util.PreferenceStorage
import logging.Logger
import app.media3.defaultMetadata as EMPTY_MEDIA_METADATA
import app.media3.defaultPlaybackState as EMPTY_PLAYBACK_STATE
import app.media3.MediaSessionConnection
import io.reactivex.subjects.PublishSubject
import playback.ExoPlayerManager

class PlayerViewModel(
    private val mediaSessionConnection: MediaSessionConnection,
    private val preferenceStorage: PreferenceStorage,
    val exoPlayerManager: ExoPlayerManager,
) {
    /**
     * Emits false when a retry finds playback already running and true after the retry limit is
     * reached; the counter is reset in both cases.
     */
    val retrySubject = PublishSubject.create<Boolean>()
    /**
     * Counts consecutive retryPlayback calls; only resetRetryCount brings it back to zero.
     */
    private var retryCount = 0

    private fun resetRetryCount() {
        if (retryCount != 0) {
            Logger.info("player retryCount reset from $retryCount to 0")
            retryCount = 0
        }
    }

    /**
     * Latest state seen by playbackStateObserver; it starts as the empty default, so metadata
     * arriving first is paired with that default.
     */
    private var playbackState: PlaybackStateCompat = EMPTY_PLAYBACK_STATE

    /* Media Observer */
    private val playbackStateObserver = Observer<PlaybackStateCompat> {
        // Caches the state and pairs it with the session's current metadata, falling back to the
        // empty default when none has arrived.
        playbackState = it
        val metadata = mediaSessionConnection.nowPlaying.value ?: EMPTY_MEDIA_METADATA
        updatePlayback(playbackState, metadata)
    }
    private val metadataObserver = Observer<MediaMetadataCompat> {
        // Metadata changes reuse the cached state rather than reading the session, so both
        // observers give updatePlayback the same pairing.
        updatePlayback(playbackState, it)
    }

    /* Data Set */
    val nowPlaying = MutableLiveData<FullPlayerViewModel.NowPlayingMetadata>()


    /**
     * Starts with the same resource id that updatePlayback posts for any state other than
     * buffering or playing.
     */
    private val iconRes = MutableLiveData<Int>().apply { postValue(2131232159) }
    private val isBuffering = MutableLiveData<Boolean>().apply { postValue(false) }
    private val mutablePlayerState: MutableLiveData<PlayerState> =
        MutableLiveData<PlayerState>().apply { postValue(PlayerState.Stopped(null)) }
    /**
     * Consecutive states that compare equal are not re-emitted, so repeated session callbacks with
     * the same state reach observers once.
     */
    private val playerStateLive: LiveData<PlayerState> =
        mutablePlayerState.distinctUntilChanged()

    val playerState: LiveData<PlayerState> = playerStateLive

    private fun postPlayerState(state: PlayerState) {
        mutablePlayerState.postValue(state)
    }

    /* MediaSessionConnection Observers */
    init {
        // From here on every session state or metadata change runs updatePlayback; observeForever
        // takes no lifecycle owner, so these observers do not depend on any screen.
        mediaSessionConnection.playbackState.observeForever(playbackStateObserver)
        mediaSessionConnection.nowPlaying.observeForever(metadataObserver)
    }

    /* Update Playback */
    private fun updatePlayback(
        playbackState: PlaybackStateCompat,
        mediaMetadata: MediaMetadataCompat,
    ) {

        // An error posts Idle and returns early, so metadata, the buffering flag and the icon are
        // left unchanged.
        if (playbackState.state == PlaybackStateCompat.STATE_ERROR) {
            postPlayerState(PlayerState.Idle)
            return
        }

        Logger.debug("${this.hashCode()} playbackState ${playbackState.state}")

        // Metadata with zero duration is not published; getLong returns 0 when the key is absent,
        // so metadata without a duration is skipped too.
        if (mediaMetadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) != 0L) {
            val metadata = FullPlayerViewModel.NowPlayingMetadata(
                id = mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID).orEmpty(),
                albumUri = mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI)
                    ?.toUri() ?: Uri.EMPTY,
                sourceUri = mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI)
                    ?.toUri() ?: Uri.EMPTY,
                title = mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE)?.trim(),
                subtitle = mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE)
                    ?.trim(),
                duration = mediaMetadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION),
                liveDto = null,
            )
            // Posts only when there is no current value or the new metadata differs. postValue is
            // applied later on the main thread, so the nowPlaying reads below may still see the
            // previous metadata.
            nowPlaying.value?.let {
                if (it != metadata) {
                    nowPlaying.postValue(metadata)
                }
            } ?: nowPlaying.postValue(metadata)
        }

        // update playerState
        val isPrepared =
            playbackState.state == PlaybackStateCompat.STATE_BUFFERING || playbackState.state == PlaybackStateCompat.STATE_PLAYING
        // Buffering and Playing states carry nowPlaying, so with no metadata yet only the
        // buffering flag changes; Buffering is posted once until another state replaces it.
        if (playbackState.state == PlaybackStateCompat.STATE_BUFFERING) {
            nowPlaying.value?.let {
                Logger.debug("${this.hashCode()} playMediaMetadata Buffering ${it.title}")
                if (playerState.value !is PlayerState.Buffering) {
                    postPlayerState(PlayerState.Buffering(it))
                }
            }
            isBuffering.postValue(true)
        } else if (playbackState.state == PlaybackStateCompat.STATE_PLAYING) {
            nowPlaying.value?.let {
                Logger.debug("${this.hashCode()} playMediaMetadata Playing ${it.title}")
                postPlayerState(PlayerState.Playing(it))
            }
            isBuffering.postValue(false)
        }

        // Stopped and none post Stopped with the current metadata; with none set, playerState
        // keeps its previous value.
        if (playbackState.state == PlaybackStateCompat.STATE_STOPPED || playbackState.state == PlaybackStateCompat.STATE_NONE) {
            nowPlaying.value?.let {
                Logger.debug("${this.hashCode()} playMediaMetadata Stopped ${it.title}")
                postPlayerState(PlayerState.Stopped(it))
            }
        }

        // Buffering or playing selects one icon, and every other non-error state selects the
        // other; for example, paused and stopped share the initial one.
        iconRes.postValue(if (isPrepared) 2131232157 else 2131232159)

        if (playbackState.state == PlaybackStateCompat.STATE_PAUSED) {
            // A paused session is reported to observers as Retry(0), not as a paused state, after
            // the icon has been updated.
            postPlayerState(PlayerState.Retry(0))
        }
    }

    /* Control Methods */
    /** Silences playback while another screen records or plays audio; false restores it. */
    fun setSuspended(suspended: Boolean) = setMuted(suspended)

    fun setMuted(mute: Boolean) {
        // Reads the state cached by playbackStateObserver, not the session's current value.
        val stat = playbackState
        // Muting happens only while buffering or playing; restoring sets the volume in every
        // state, so a restore made while paused or stopped holds when playback resumes.
        if (!mute || stat.state == PlaybackStateCompat.STATE_BUFFERING || stat.state == PlaybackStateCompat.STATE_PLAYING) {
            if (mute) {
                exoPlayerManager.player.setVolume(0f)
            } else {
                exoPlayerManager.player.setVolume(1f)
            }
        }
    }

    fun playMedia(liveDto: LiveDto) {
        // Plays the last entry of the pull URL list; its URI also becomes the source URI that
        // playFromUri uses below.
        val uri = liveDto.pullUrlList.last().url
        val metadata = liveDto.toNowPlayingMetadata(uri)


        Logger.debug("${this.hashCode()} playMediaMetadata ${metadata.liveDto?.title}")

        // Only an explicit false aborts; a connection whose value is still null proceeds.
        if (mediaSessionConnection.isConnected.value == false) {
            Logger.debug(">>> session not connected")
            return
        }

        val currentMetaData = mediaSessionConnection.nowPlaying.value
        // Requesting the live that is already buffering or playing does nothing; the same live in
        // any other state falls through.
        if (liveDto.id == currentMetaData?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)) {
            val playbackState = mediaSessionConnection.playbackState.value
            if (playbackState != null) {
                if (playbackState.state == PlaybackStateCompat.STATE_BUFFERING || playbackState.state == PlaybackStateCompat.STATE_PLAYING) {
                    Logger.debug("Player--> This Live Id is playing now!!!")
                    return
                }
            }
        }

        // 歸零
        preferenceStorage.setLastHeartCountDownTimeStamp(0)

        // 如果正在播放 => 停止
        val playbackState = mediaSessionConnection.playbackState.value
        if (playbackState?.state == PlaybackStateCompat.STATE_BUFFERING || playbackState?.state == PlaybackStateCompat.STATE_PLAYING) {
            // Only a different live can reach here while buffering or playing, so the old stream
            // is stopped before the new one starts.
            stopMedia()
        }

        // 準備參數
        val nowPlaying = metadata
        val transportControls = mediaSessionConnection.transportControls
        val sessionPlaybackState = mediaSessionConnection.playbackState.value
        // Unlike in updatePlayback, paused counts as prepared here, so a paused session for the
        // same live resumes instead of restarting.
        val isPrepared =
            sessionPlaybackState?.state == PlaybackStateCompat.STATE_BUFFERING || sessionPlaybackState?.state == PlaybackStateCompat.STATE_PLAYING || sessionPlaybackState?.state == PlaybackStateCompat.STATE_PAUSED
        Logger.debug("Player--> playMedia isPrepared $isPrepared")
        // isPrepared:
        // 1. 播放中 =>
        //    A. 不同直播 => 釋放後重起直播
        //    B. 同直播
        //       - 點選 => 暫停/播放
        // 2. 停止播放中 => 開始直播

        if (isPrepared && liveDto.id == currentMetaData?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)) {
            mediaSessionConnection.playbackState.value?.let { playbackStateCompat ->
                when {
                    playbackStateCompat.state == PlaybackStateCompat.STATE_BUFFERING || playbackStateCompat.state == PlaybackStateCompat.STATE_PLAYING -> {
                        transportControls?.pause()
                    }
                    // Resumes when the session allows play, or allows play-pause while paused; &&
                    // binds tighter than ||, so ACTION_PLAY alone is enough.
                    playbackStateCompat.actions and PlaybackStateCompat.ACTION_PLAY != 0L ||
                        playbackStateCompat.actions and PlaybackStateCompat.ACTION_PLAY_PAUSE != 0L && playbackStateCompat.state == PlaybackStateCompat.STATE_PAUSED -> {
                        transportControls?.play()
                    }
                    else -> {
                        // Reached when the session is prepared for this live but allows neither
                        // action; only a warning is logged.
                        Logger.tag(TagUtils.getLogTag(this))
                            .warn(
                                "Playable item clicked but neither play nor pause are enabled!" + " (nowPlayingMetadata=$nowPlaying)",
                            )
                    }
                }
            }
        } else {
            // playFromUri
            Logger.debug("Player--> playFromUri!")

            // Starts a fresh stream for a different live, or for the same live when the session is
            // not prepared, with the metadata attached to the extras under a fixed key.
            transportControls?.playFromUri(
                nowPlaying.sourceUri,
                Bundle().apply {
                    putParcelable("bundle_key_now_playing_metadata", nowPlaying)
                },
            )

            // Buffering carries the metadata of the live being started.
            nowPlaying.let {
                // Posted right after the request, without waiting for the session to report
                // buffering.
                postPlayerState(PlayerState.Buffering(it))
            }
        }

    }

    fun retryPlayback() {
        // Each of the first ten consecutive calls tries to play; an eleventh call without a reset
        // in between stops the media, emits true and resets the counter.
        if (retryCount < 10) {
            retryCount++
            Logger.info("player retrying count: $retryCount")
            // If the player state is already Playing, retrying ends: false is emitted and the
            // counter resets.
            if (playerState.value is PlayerState.Playing) {
                Logger.info("player already playing stop retry")
                retrySubject.onNext(false)
                resetRetryCount()
            } else {
                mediaSessionConnection.transportControls?.play()
            }
        } else {
            Logger.info("player retry 10 times stop retry")
            stopMedia()
            retrySubject.onNext(true)
            resetRetryCount()
        }
    }

    fun stopMedia() {
        Logger.debug("stopMedia")

        mediaSessionConnection.transportControls?.stop()
        // Posting the empty default makes metadataObserver run updatePlayback with it.
        mediaSessionConnection.nowPlaying
            .postValue(EMPTY_MEDIA_METADATA)
    }

    /* Public Fields Exposed To Views*/
    val isPlaying = playerStateLive.map { state -> state is PlayerState.Playing }
}
