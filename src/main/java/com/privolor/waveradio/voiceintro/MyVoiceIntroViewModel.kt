/*
 * Drives recording and uploading a voice intro, relaying recorder events into state and the
 * voice-intro status into status. On creation it deletes cached audio, prepares the recorder,
 * subscribes to its event subject and reads the current user once to post Initial with the stored
 * URL. Uploading sends the recorder's output path as a Uri, stores the returned URL on the user,
 * then deletes the local file and posts Uploaded. Resetting deletes the local file and stores an
 * empty URL. Rx subscriptions are collected in the inherited disposables.
 */
package com.privolor.waveradio.voiceintro

import android.net.Uri

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import app.accountlogin.DisposableViewModel
import app.login.UserRepository as Me2Repository

import app.login.UserRepository
import com.privolor.waveradio.util.data.Log

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import logging.Logger

import java.io.File

/** The recorder's events go to the view model's RxJava 2 disposables as well. */
private fun io.reactivex.rxjava3.disposables.Disposable.addTo(composite: io.reactivex.disposables.CompositeDisposable) =
    composite.add(io.reactivex.disposables.Disposables.fromAction(::dispose))

@StabilityInferred(parameters = 0)
open class MyVoiceIntroViewModel(
    private val recordManager: VoiceRecorder,
    private val userApiClient: UserRepository,
    private val meRepository: Me2Repository,
) : DisposableViewModel() {

    // Holds the last recorder event; stopPlaybackIfPlaying reads it to decide whether to stop.
    private val mutableState = MutableLiveData<RecorderEvent>()
    val state: LiveData<RecorderEvent> = mutableState

    private val mutableStatus = MutableLiveData<VoiceIntroStatus>()
    val status: LiveData<VoiceIntroStatus> = mutableStatus

    init {
        // on create clean up
        deleteLocalAudioFile()

        recordManager.ensureRecorder()

        // mutableState.value is assigned directly, and LiveData.setValue asserts the main thread,
        // so events must arrive on the main thread.
        recordManager.eventsSubject.subscribeBy(
            onNext = {
                Logger.debug("$it")
                mutableState.value = it
            },
            onError = Logger::error
        ).addTo(disposables)

        addDisposableLazy {
            // take(1) means only the first user emission sets Initial; later user changes do not
            // update status.
            meRepository.observeUser()
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onNext = { dto -> mutableStatus.postValue(VoiceIntroStatus.Initial(dto.voiceIntroUrl)) },
                    onError = Logger::error
                )
        }
    }

    fun getAudioFilePath(): String? = recordManager.outputPath

    fun getAudioFile(): File? = recordManager.outputDir

    fun resetVoiceIntro() {
        // The deletion runs on the IO dispatcher and is not awaited, so it may still be running
        // when the update request starts.
        deleteLocalAudioFile()

        meRepository.updateVoiceIntro("")
            .subscribeBy(
                onSuccess = { setStatus(VoiceIntroStatus.Initial("")) },
                onError = Logger::error
            ).addTo(disposables)
    }

    fun stopRecording() {
        recordManager.stopRecording()
    }

    fun setStatus(playVoiceIntroStatus: VoiceIntroStatus) {
        // postValue lets this be called from any thread; if several posts happen before the main
        // thread runs, only the last is delivered.
        mutableStatus.postValue(playVoiceIntroStatus)
    }

    fun uploadVoiceIntro() {
        // With no output path nothing is uploaded; the method only logs a warning.
        if (getAudioFilePath() == null) {
            Logger.warn("AudioFilePath is null")
            return
        }

        val uri = Uri.parse(getAudioFilePath())
        userApiClient.uploadFile(uri)
            .flatMap {
                Logger.debug(it.url.toString())
                meRepository.updateVoiceIntro(it.url.toString())
            }.subscribeBy(
                onError = {
                    Log.logExceptionToCrashlytics(it)
                    Logger.error(it)
                },
                onSuccess = {
                    deleteLocalAudioFile()
                    setStatus(VoiceIntroStatus.Uploaded)
                }
            ).addTo(disposables)
    }

    override fun onCleared() {
        // A recording still running when the view model is cleared is stopped before the parent
        // cleanup.
        stopPlaybackIfPlaying()
        super.onCleared()
    }

    fun deleteLocalAudioFile() {
        // Launched on viewModelScope, so the deletion runs off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            recordManager.deleteCachedFiles()
        }
    }

    fun stopPlaybackIfPlaying() {
        // Only when the last recorder event is Started is stopRecording called; any other event,
        // or none yet, leaves the recorder alone.
        if (mutableState.value == RecorderEvent.Started) {
            recordManager.stopRecording()
        }
    }
}
