/*
 * start builds a mono 16-bit streaming AudioTrack and subscribes it to pcmSubject, so each PCM
 * chunk pushed there is written to the track. stop disposes that subscription and releases the
 * track. playing turns true on start and false when a live track is stopped.
 */
package app

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject

/** Plays the captured microphone PCM back to the streamer (the monitor). */
class AudioPlayer(private val sampleRate: Int = 44100) {
    val pcmSubject: PublishSubject<ByteArray> = PublishSubject.create()
    private val playing = BehaviorSubject.createDefault(false)
    private var track: AudioTrack? = null
    private var writer: Disposable? = null

    fun start() {
        // A second start tears down the previous track and writer first, so only one writer exists
        // at a time.
        stop()
        val bufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT)
        val audioTrack = AudioTrack(AudioManager.STREAM_VOICE_CALL, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
            AudioFormat.ENCODING_PCM_16BIT, bufferSize.coerceAtLeast(2048), AudioTrack.MODE_STREAM)
        audioTrack.play()
        track = audioTrack
        // write runs on whichever thread emits into pcmSubject.
        writer = pcmSubject.subscribe { audioTrack.write(it, 0, it.size) }
        playing.onNext(true)
    }

    fun stop() {
        writer?.dispose()
        writer = null
        track?.run { stop(); release() }
        // Stopping an idle player emits nothing.
        if (track != null) playing.onNext(false)
        track = null
    }

    fun isEnabled() = track != null

    fun isActive() = track?.playState == AudioTrack.PLAYSTATE_PLAYING

    fun observePlaying(): Observable<Boolean> = playing.distinctUntilChanged()
}
