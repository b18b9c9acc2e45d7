/*
 * Wraps one ExoPlayer: setSource prepares a clip, and play, pause and toggle drive it. The
 * player's playing flag feeds a BehaviorSubject that replays the latest status to new subscribers.
 * pause and stop report position and length to the seek listener, and release must come last.
 */
package com.privolor.waveradio.util

import android.content.Context
import android.net.Uri
import bindingadapters.SwipeStatus
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/** Plays one voice clip at a time, over again when [looping]; reports its status and, on pause or stop, how far it got. */
class VoicePlayer(context: Context, looping: Boolean) {
    private val player = ExoPlayer.Builder(context).build().apply {
        repeatMode = if (looping) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
    }
    private val statusSubject = BehaviorSubject.createDefault(SwipeStatus.Status.Idle)
    private var seekListener: ((Pair<Long, Long>) -> Unit)? = null

    val status: Observable<SwipeStatus.Status> = statusSubject

    init {
        player.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                // Any end of playing reads as Paused, including reaching the clip's end or
                // buffering. Only stop() sets Idle.
                statusSubject.onNext(if (isPlaying) SwipeStatus.Status.Playing else SwipeStatus.Status.Paused)
            }
        })
    }

    fun statusUpdates(): Observable<SwipeStatus.Status> = status

    /** The listener gets the position and the length, in milliseconds. */
    fun setSeekListener(listener: (Pair<Long, Long>) -> Unit) {
        seekListener = listener
    }

    fun setSource(uri: Uri) {
        player.setMediaItem(MediaItem.fromUri(uri))
        player.prepare()
    }

    fun load(uri: Uri) = setSource(uri)

    fun play() = player.play()

    fun pause() {
        player.pause()
        // Duration is negative (C.TIME_UNSET) until it is known, so it is clamped to 0.
        seekListener?.invoke(player.currentPosition to player.duration.coerceAtLeast(0))
    }

    fun stop() {
        // Skipped when idle, as there is no clip to report. Idle is pushed after stop() so it is
        // the status left once playback ends.
        if (player.playbackState != Player.STATE_IDLE) seekListener?.invoke(player.currentPosition to player.duration.coerceAtLeast(0))
        player.stop()
        statusSubject.onNext(SwipeStatus.Status.Idle)
    }

    fun toggle() = if (isPlaying()) pause() else play()

    fun isPlaying() = player.isPlaying

    fun release() = player.release()
}
