/*
 * Drives the creation flow: templates fetched from the repository become the SelectTemplate state,
 * choosing one moves to Record, and a Stopped recorder event moves to Completed. The selected
 * template and the latest recorder event are the shared state that these steps read. A template
 * must be selected before uploading. Without one, the upload chain fails and uploadState falls
 * back to Dummy.
 */
package tormelin.creation

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.accountlogin.DisposableViewModel
import app.comment.TormeLinCache
import com.privolor.waveradio.api.tormelin.TormeLinRepository
import com.privolor.waveradio.api.user.UserRepository
import com.privolor.waveradio.dto.tormelin.TormeLinTemplate
import com.privolor.waveradio.util.data.Log
import com.privolor.waveradio.voiceintro.RecorderEvent
import com.privolor.waveradio.voiceintro.VoiceRecorder
import logging.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CreateTormeLinViewModel(private val tormeLinApiClient: TormeLinRepository, private val recordManager: VoiceRecorder, private val userApiClient: UserRepository, val cacheUseCase: TormeLinCache) : DisposableViewModel() {

    private val templatesMutable = MutableLiveData<List<TormeLinTemplate>>(emptyList())
    private val templates: LiveData<List<TormeLinTemplate>> = templatesMutable
    /**
     * Set only by selectTemplate. While it is null, publishCompletedState does nothing and
     * uploadAudio ends in an error.
     */
    private var selectedTemplate: TormeLinTemplate? = null

    private val uiStateMutable = MutableLiveData<CreateTormeLinUiState>(CreateTormeLinUiState.SelectTemplate(emptyList()))
    val uiState: LiveData<CreateTormeLinUiState> = uiStateMutable
    private val showStateMutable = MutableLiveData(false)
    val showState: LiveData<Boolean> = showStateMutable

    /**
     * Starts with no value; Dummy is what a failed upload resets it to.
     */
    private val uploadStateMutable: MutableLiveData<UploadState> = MutableLiveData<UploadState>()
    val uploadState: LiveData<UploadState> = uploadStateMutable

    enum class UploadState {
        Dummy,
        Uploading,
        Uploaded
    }

    /**
     * Holds the latest recorder event. selectTemplate sets it to null, so recordingState reads
     * false until a new event arrives.
     */
    private var recordStatusMutable = MutableLiveData<RecorderEvent?>()
    val recordingState: LiveData<Boolean> = recordStatusMutable.map { it == RecorderEvent.Started }

    init {

        // Events are buffered, then delivered on the main thread because LiveData values are
        // assigned directly. A Stopped event triggers the Completed state.
        addDisposable(io.reactivex.Observable.fromPublisher(recordManager.eventsSubject.toFlowable(io.reactivex.rxjava3.core.BackpressureStrategy.BUFFER))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    Logger.log("RecordManager statusSubject fail $it")
                }, onNext = {
                    recordStatusMutable.value = it
                    if(it is RecorderEvent.Stopped) publishCompletedState()
                }))

        // The list is stored before showTemplateList runs, because that method reads it back from
        // templates.
        addDisposable(tormeLinApiClient.getTemplates().subscribeBy(onSuccess = {
            templatesMutable.value = it.data
            showTemplateList()
        }))
    }

    /**
     * Returns Unit in both branches; the recorder is stopped only when the last event was Started.
     */
    private fun stopRecordingIfRecording() = if (recordStatusMutable.value == RecorderEvent.Started){
        recordManager.stopRecording()
    } else {
        Unit
    }


    /**
     * Value is in seconds; toggleRecording turns 30 into 30000 for the recorder.
     */
    private fun getMaxDuration() = tormeLinApiClient.maxDuration

    /**
     * If either the template or the output path is null, the UI state is left unchanged.
     */
    private fun publishCompletedState() {
        val template = selectedTemplate
        val audioFilePath = getAudioFilePath()
        if (template != null && audioFilePath != null)
            uiStateMutable.value = CreateTormeLinUiState.Completed(template, audioFilePath, getMaxDuration())
    }

    fun getAudioFilePath() = recordManager.outputPath

    fun isRecording() = recordStatusMutable.value is RecorderEvent.Started

    fun pausePlayback() = recordManager.releaseRecorder()

    fun setShow(show: Boolean) {
        showStateMutable.value = show
    }

    /**
     * Any last event other than Started, including null or Stopped, starts a fresh recording.
     */
    fun toggleRecording() {

        if (recordStatusMutable.value != RecorderEvent.Started) {
            recordManager.startRecording(getMaxDuration()*1000)
        } else {
            stopRecordingIfRecording()
        }
    }

    /**
     * Publishes Record, stores the template, deletes earlier recordings in the background,
     * prepares the recorder, and clears the event so the UI shows not recording.
     */
    fun selectTemplate(template: TormeLinTemplate) {
        uiStateMutable.value = CreateTormeLinUiState.Record(template, getMaxDuration())
        selectedTemplate = template
        deleteLocalAudioFile()
        recordManager.ensureRecorder()
        recordStatusMutable.value = null
    }

    fun showTemplateList() {
        uiStateMutable.value = CreateTormeLinUiState.SelectTemplate(templates.value ?: emptyList())
    }

    /**
     * The local path is converted to a Uri and uploaded. The resulting URL is then combined with
     * the template's video and cover URLs to generate the result.
     */
    fun uploadAudio() {
        if (getAudioFilePath() == null) {
            Logger.log("AudioFilePath is null")
            return
        }
        uploadStateMutable.value = UploadState.Uploading

        val file = Uri.parse(getAudioFilePath())
        userApiClient.uploadFile(file)
                .flatMap { file ->
                    selectedTemplate?.let {
                        tormeLinApiClient.generateTormeLin(file.url.toString(), it.videoUrl, it.coverUrl)
                    } ?: Single.error(Throwable("template null"))
                }
                .subscribeBy(onError = {
                    uploadStateMutable.value = UploadState.Dummy
                    Log.logExceptionToCrashlytics(it)
                    Logger.error(it)
                }, onSuccess = {
                    uploadStateMutable.value = UploadState.Uploaded
                    deleteLocalAudioFile()
                }).addTo(disposables)
    }

    /**
     * Stops an active recording before the base class cleanup runs.
     */
    override fun onCleared() {
        stopRecordingIfRecording()
        super.onCleared()
    }

    /**
     * Re-running selectTemplate discards the current recording and returns to the Record state.
     */
    fun reselectCurrentTemplate() {
        selectedTemplate?.let { selectTemplate(it)}
    }

    /**
     * Runs on the IO dispatcher, so deletion finishes after this call returns.
     */
    fun deleteLocalAudioFile() {
        viewModelScope.launch(Dispatchers.IO) {
            recordManager.deleteCachedFiles()
        }
    }
}
