package app.comment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.exoplayer2.Y_2
import com.google.android.exoplayer2.k_2
import com.google.android.exoplayer2.l0_2
import com.google.android.exoplayer2.u0_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Wraps one player built from the given builder; progress polling only runs when a coroutine scope
 * is supplied, otherwise progress stays at its last posted value.
 */
class TormeLinPlayer(
    builder: k_2.b_2,
    volume: Float = 1f,
    coroutineScope: CoroutineScope? = null
) {
    val player: k_2 = builder.h().apply {
        h(volume)
    }

    var playbackJob: Job? = null

    private val playingData = MutableLiveData(false)

    val playing: LiveData<Boolean> = playingData

    private val playbackStateData = MutableLiveData(0)

    val playbackState: LiveData<Int> = playbackStateData

    val loading: MutableLiveData<Boolean> = MutableLiveData(false)

    private val progressData = MutableLiveData<Pair<Long, Long>>(0L to 0L)
    val progress: LiveData<Pair<Long, Long>> = progressData

    init {
        player.T(PlayerListener(player, coroutineScope))
        player.t(false)
    }

    private fun postZeroProgress() {
        progressData.postValue(0L to player.duration)
    }

    /**
     * Posts position to duration every 20 ms while playing; duration is read once, so a duration
     * that changes mid-play is not picked up until the next start.
     */
    private suspend fun updateProgressLoop() {
        val duration = player.duration
        do {
            val currentPosition = player.e0()
            progressData.postValue(currentPosition to duration)
            delay(20)
        } while (duration - currentPosition >= 0L)
    }

    private inner class PlayerListener(
        private val player: k_2,
        private val coroutineScope: CoroutineScope?
        ): l0_2.d_2 {

        override fun o0(isPlayingValue: Boolean) {
            playingData.postValue(isPlayingValue)

            if (isPlayingValue) {
                // A new job replaces the reference without cancelling an older one, so rapid play
                // toggles rely on the pause branch having cancelled it first.
                playbackJob = coroutineScope?.launch {
                    updateProgressLoop()
                }
            } else {
                playbackJob?.cancel()
            }
        }

        override fun F(timeline: u0_2, reason: Int) {
            // Only posts once the timeline reports a positive duration, so progress never pairs
            // zero with a placeholder length.
            if (player.duration > 0L) {
                postZeroProgress()
            }
        }

        override fun G(playbackState: Int) {
            super.G(playbackState)
            // Set directly rather than posted, so this callback must arrive on the main thread.
            playbackStateData.value = playbackState
        }
    }

    /*
     * Player actions
     */

    fun pauseAndToggle() {
        pause()
        player.l()
    }

    fun togglePlayback() {
        if (!player.W())
            play()
        else
            pause()
    }

    fun pause() {
        if (player.W()) {
            player.pause()
        }
    }
    fun play() {
        // Loading is raised here and cleared in loadVideo, not when playback actually starts.
        loading.postValue(true)
        when (player.a()) {
            // idle
            1 -> player.d()
            // ended: seek back to the start of the current item
            4 -> player.F(player.X(), -9223372036854775807L)
        }

        player.play()
    }

    fun loadVideo(videoUrl: String, mode: Int) {
        loading.postValue(false)
        val mediaItem = Y_2.c_2()
            .b(videoUrl)
            .h(videoUrl)
            .a()
        // Mode and prepare are applied after the item is set so they act on the new media.
        player.H(mediaItem).also {
            player.e(mode)
            player.d()
        }
    }

    fun release() {
        playbackJob?.cancel()
        player.release()
    }

    fun reset(fullReset: Boolean = true) {
        if (fullReset) {
            postZeroProgress()
        }

        player.pause()
        // unset time
        player.g(-9223372036854775807L)
        player.d()
    }
}
