/*
 * Records AAC audio in an MPEG-4 container with one MediaRecorder, which is created on demand and
 * dropped after release. Lifecycle is reported as RecorderEvent values through a PublishSubject.
 * startRecording configures the recorder, picks a new outputPath, and prepares and starts it.
 * stopRecording stops and resets it, emits Stopped, then releases it, which emits Released and
 * clears the field, so the next start builds a fresh recorder. Reaching the maximum duration leads
 * to stopRecording through the info listener. A PublishSubject does not replay, so subscribers see
 * only events emitted after they subscribe.
 */
package com.privolor.waveradio.voiceintro

import android.content.Context
import android.media.MediaRecorder
import app.bindingadapters.VoiceIntroFiles
import logging.Logger
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject
import java.io.File
import java.io.IOException

class VoiceRecorder(
    application: Context
) {
    private var recorder: MediaRecorder? = null
    private val appContext = application
    /**
     * The subject is created on the first read of eventsSubject, and every later read returns that
     * same instance.
     */
    private val events: Lazy<Subject<RecorderEvent>> = lazy(
        SubjectFactory
    )
    val outputDir: File?
        get() = VoiceIntroFiles.latestVoiceFile(appContext)
    /**
     * This is null until a start assigns a path, and deleteCachedFiles sets it back to null.
     */
    var outputPath: String? = null
        private set

    val eventsSubject: Subject<RecorderEvent> get() = events.value

    /**
     * This keeps an existing recorder, so a call after a failed start reuses it without a reset.
     */
    fun ensureRecorder() {
        if (recorder == null) recorder = MediaRecorder()
    }

    /**
     * Only the max-duration notice acts. With the default of 30000 ms, recording stops itself
     * after 30 seconds.
     */
    private fun onRecorderInfo(recorder: MediaRecorder?, what: Int, extra: Int) {
        when (what) {
            MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED -> {
                stopRecording()
            }
            else -> {
                Logger.log("recorder OnInfoListener: $recorder, what: $what,extra: $extra")
            }
        }
    }

    private fun onRecorderError(recorder: MediaRecorder?, what: Int, extra: Int) {
        eventsSubject.onNext(RecorderEvent.Fail("recorder OnErrorListener: $recorder, what: $what,extra: $extra"))
    }

    /**
     * Does nothing when no recorder exists. If stop throws IllegalStateException, Fail is emitted
     * and the recorder is not released.
     */
    fun stopRecording() {
        recorder?.apply {
            try {
                stop()
                reset()
                eventsSubject.onNext(RecorderEvent.Stopped)
                releaseRecorder()
            } catch (e: IllegalStateException) {
                eventsSubject.onNext(RecorderEvent.Fail("$e"))
            }
        }
    }

    /**
     * Every file in the voice intro directory is deleted, not just the one at outputPath.
     */
    fun deleteCachedFiles() {
        VoiceIntroFiles.voiceIntroDir(appContext)?.let { dir ->
            try {
                dir.listFiles()?.forEach { it.delete() }
                outputPath = null
            } catch (e: IOException) {
                Logger.logError(e)
            }
        }
    }

    /**
     * Released is emitted even when there was no recorder to release.
     */
    fun releaseRecorder() {
        recorder?.release()
        recorder = null
        eventsSubject.onNext(RecorderEvent.Released)
    }

   private object SubjectFactory : () -> Subject<RecorderEvent> {
        override fun invoke(): Subject<RecorderEvent> {
            return PublishSubject.create()
        }
    }

    /**
     * maxDuration is in milliseconds.
     */
    fun startRecording(maxDuration: Int = 30000) {

        ensureRecorder()
        recorder?.apply {
            setAudioSource(MediaRecorder.AudioSource.DEFAULT)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            // 40000 bits per second at a 16000 Hz sample rate.
            setAudioEncodingBitRate(40000)
            setAudioSamplingRate(16000)
            setMaxDuration(maxDuration)
            setOnInfoListener { recorder, what, extra -> onRecorderInfo(recorder, what, extra) }
            setOnErrorListener { recorder, what, extra -> onRecorderError(recorder, what, extra) }
            // When no path is available, the method returns with the recorder configured but not
            // prepared, and emits no event.
            outputPath = VoiceIntroFiles.newRecordingPath(appContext)
            outputPath.apply {
                if (outputPath == null) {
                    Logger.log("getVoiceIntroFilePath is null")
                    return
                } else {
                    setOutputFile(outputPath)
                }
            }
            // Only an IOException is turned into a Fail event; the recorder stays allocated.
            try {
                prepare()
                start()
                eventsSubject.onNext(RecorderEvent.Started)
            } catch (e: IOException) {
                Logger.log("startRecord prepare fail")
                eventsSubject.onNext(RecorderEvent.Fail("$e"))
            }
        }
    }
}
