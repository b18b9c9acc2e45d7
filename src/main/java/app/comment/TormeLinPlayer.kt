/*
 * Wraps an ExoPlayer and publishes its playing state, playback state, loading flag and progress as
 * LiveData. A listener registered at construction follows the player. When playback starts, it
 * launches a coroutine in the supplied scope that posts position and duration every 20 ms, and it
 * cancels that coroutine when playback stops; without a scope, no progress is posted during
 * playback. The action methods prepare, seek, play or pause the player, and release must be called
 * to free it.
 */
package app.comment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TormeLinPlayer(
    builder: ExoPlayer.Builder,
    volume: Float = 1f,
    coroutineScope: CoroutineScope? = null
) {
    val player: ExoPlayer = builder.build().apply {
        setVolume(volume)
    }

    /**
     * Holds the progress loop of the latest start; it is replaced on each start and cancelled on
     * stop and on release.
     */
    var playbackJob: Job? = null

    private val playingData = MutableLiveData(false)

    val playing: LiveData<Boolean> = playingData

    private val playbackStateData = MutableLiveData(0)

    val playbackState: LiveData<Int> = playbackStateData

    val loading: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Pairs of current position and duration, in milliseconds.
     */
    private val progressData = MutableLiveData<Pair<Long, Long>>(0L to 0L)
    val progress: LiveData<Pair<Long, Long>> = progressData

    init {
        player.addListener(PlayerListener(player, coroutineScope))
        // Playback waits for an explicit play().
        player.setPlayWhenReady(false)
    }

    private fun postZeroProgress() {
        progressData.postValue(0L to player.duration)
    }

    private suspend fun updateProgressLoop() {
        // Read once, so the loop keeps the duration it started with.
        val duration = player.duration
        do {
            val currentPosition = player.currentPosition
            progressData.postValue(currentPosition to duration)
            delay(20)
        } while (duration - currentPosition >= 0L)
    }

    private inner class PlayerListener(
        private val player: ExoPlayer,
        private val coroutineScope: CoroutineScope?
        ): Player.Listener {

        override fun onIsPlayingChanged(isPlayingValue: Boolean) {
            playingData.postValue(isPlayingValue)

            if (isPlayingValue) {
                playbackJob = coroutineScope?.launch {
                    updateProgressLoop()
                }
            } else {
                playbackJob?.cancel()
            }
        }

        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            // Progress resets only when the new timeline has a known positive duration.
            if (player.duration > 0L) {
                postZeroProgress()
            }
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            super.onPlaybackStateChanged(playbackState)
            // Uses setValue rather than postValue, so this listener must run on the main thread.
            playbackStateData.value = playbackState
        }
    }

    /*
     * Player actions
     */

    fun pauseAndToggle() {
        pause()
        player.clearMediaItems()
    }

    fun togglePlayback() {
        if (!player.isPlaying)
            play()
        else
            pause()
    }

    fun pause() {
        if (player.isPlaying) {
            player.pause()
        }
    }
    /**
     * Sets the loading flag, which only loadVideo clears.
     */
    fun play() {
        loading.postValue(true)
        when (player.playbackState) {
            // idle
            1 -> player.prepare()
            // ended: seek back to the start of the current item
            4 -> player.seekTo(player.currentMediaItemIndex, -9223372036854775807L)
        }

        player.play()
    }

    /**
     * mode takes one of Player's repeat mode values. The item is prepared but not started, since
     * playWhenReady stays as set.
     */
    fun loadVideo(videoUrl: String, mode: Int) {
        loading.postValue(false)
        val mediaItem = MediaItem.Builder()
            .setMediaId(videoUrl)
            .setUri(videoUrl)
            .build()
        player.setMediaItem(mediaItem).also {
            player.repeatMode = mode
            player.prepare()
        }
    }

    /**
     * Cancels the progress loop before the player it reads is released.
     */
    fun release() {
        playbackJob?.cancel()
        player.release()
    }

    /**
     * Pauses, moves the current item to an unset position and prepares again; a full reset also
     * posts zero progress.
     */
    fun reset(fullReset: Boolean = true) {
        if (fullReset) {
            postZeroProgress()
        }

        player.pause()
        // unset time
        player.seekTo(-9223372036854775807L)
        player.prepare()
    }
}
