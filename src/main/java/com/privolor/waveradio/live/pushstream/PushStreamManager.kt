/*
 * Runs a broadcaster's audio live session. It creates or starts a live through LiveRepository,
 * then pushes audio to the live's push URL with a MediaClient; in group-call mode it instead joins
 * an RTC channel, and the engine pushes the mixed output itself with transcoding. Streaming state
 * callbacks drive publishing, delayed retries and failure events. Once published, a five-second
 * heartbeat refreshes the cached LiveDto and ends the live after repeated failures. The cached
 * liveDto, the muted flag and the transcoding user list are shared by these paths, and callers
 * receive results only through the exposed subjects, chiefly StreamEvent.
 */
package com.privolor.waveradio.live.pushstream

import android.content.Context
import android.hardware.Camera
import android.media.MediaCodec
import app.analytics2.FirebaseEventLogger
import app.analytics2.LiveInfoEvents
import app.analytics2.LiveRole
import app.AudioPlayer
import callback.AudioCaptureListener
import callback.PreviewCallback
import callback.StreamingListener
import app.chat.BagItemAction as MicStatus
import app.event.AppEvent
import app.event.PushStreamerEventManager
import app.event.StreamerEventInfo
import filter.FilterEngine
import logging.Logger
import com.privolor.waveradio.api.auth.LoginRepository
import app.media.MediaClient
import app.rtc.RtcAction
import app.rtc.RtcController
import app.rtc.RtcEvent
import settings.AudioSettings
import settings.VideoSettings
import streaming.AudioBitrate
import streaming.MediaConfig
import streaming.Resolution
import streaming.StreamingState
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.api.live.LiveRepository
import com.privolor.waveradio.api.user.UserRepository
import com.privolor.waveradio.dto.CreateLiveConfig
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.groupcall.AgoraUserState
import com.privolor.waveradio.dto.groupcall.GroupCallSeat
import com.privolor.waveradio.dto.groupcall.Mode
import com.privolor.waveradio.live.UserVolumeDto
import com.privolor.waveradio.util.data.Log
import io.agora.rtc2.Constants
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.UserInfo
import io.agora.rtc2.live.LiveTranscoding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * One instance holds one session's counters, flags and subscriptions. After destroy() its
 * CompositeDisposable is disposed, and RxJava then disposes anything added to it at once, so later
 * calls made through it are cancelled as soon as they are subscribed.
 */
class PushStreamManager(
    private val context: Context,
    private val userApiClient: UserRepository,
    private val loopbackTrack: AudioPlayer
) : KoinComponent {

    /**
     * Last known LiveDto. createLive, startLive, every successful heartbeat and deleteStream set
     * it; retries, logging and forced ends read it and do nothing while it is null.
     */
    private var liveDto: LiveDto? = null
    /**
     * Consecutive heartbeat failures. A successful keepStream resets it, and once it passes 10 the
     * live is force-ended.
     */
    private var mKeepStreamFailedCount = 0
    /**
     * Count of successful heartbeats, used to send the live-info analytics event once every 12
     * successes.
     */
    private var mKeepStreamCount = 0L
    /**
     * Push retries since the last CONNECTED state. It rises when a retry runs and is cleared on
     * CONNECTED; past 10, the next retry request ends the live instead.
     */
    private var streamFailedCount = 0
    /**
     * Last requested mute state, written by both switchMute methods so a rebuilt MediaClient or a
     * rejoined channel gets the same state back.
     */
    private var muted: Boolean = false
    /**
     * Set from outside. When it is Recover, a CONNECTED stream is published without calling the
     * publish API again.
     */
    private var viewState: PushStreamViewModel.PushViewState? = null

    // Media client
    private var mediaClient: MediaClient? = null
    /**
     * Gates pausePreview and resumePreview; both do nothing while it is false.
     */
    private var previewEnabled = false

    // Streaming flags
    private var liveCreated: Boolean = false
    /**
     * Becomes true in startPublishing; while it is false, each CONNECTED state tries to publish.
     */
    private var published: Boolean = false
    /**
     * Set when the RTC engine's RTMP push is stopped for reason 3, 4, 5 or 14, so that reason 100
     * restarts only a push this class stopped.
     */
    private var isRtmpStopped: Boolean = false

    /**
     * Turns both settings inactive. Called from destroy and after deleteStream, whether or not the
     * delete succeeds.
     */
    private fun resetSettings() {
        audioSettings.setActive(false)
        videoSettings.setActive(false)
    }

    // Agora RTC wrapper
    private val agoraManager = RtcController(context)
    /**
     * Lazy, so the engine is taken from the controller only on the first RTC call.
     */
    private val rtcEngine: RtcEngine by lazy { agoraManager.engine }
    /**
     * Subscription to the controller's event stream. Each joinChannel replaces it and stopAgora
     * disposes it.
     */
    private var agoraEventDisposable: Disposable? = null

    private val loginRepository: LoginRepository by lazy {
        (context.applicationContext as WaveApplication).scope.get()
    }
    private val audioSettings: AudioSettings by lazy {
        AudioSettings(context)
    }
    private val videoSettings: VideoSettings by lazy {
        VideoSettings(context)
    }

    // Subjects
    private val agoraUserStateSubject = PublishSubject.create<AgoraUserState>()
    /**
     * Emits AgoraOnline after a channel join, and AgoraOffline when RTC is stopped without a token
     * renewal.
     */
    private val modeSubject = PublishSubject.create<Mode>()

    // Transcoding
    private val transcodingUsers = ArrayList<LiveTranscoding.TranscodingUser>(1)
    /**
     * Layout sent to the RTC engine for its RTMP push. It starts with zero video size and one
     * audio channel, and its user list is replaced whenever transcodingUsers changes.
     */
    private val transcoding = LiveTranscoding().apply {
        width = 0; height = 0; videoBitrate = 1; audioChannels = 1
    }

    // API
    private val liveApi: LiveRepository by inject()
    private val agoraApi: FirebaseEventLogger by inject()

    /**
     * Main output of the class: connection, publishing, retry, failure and end events for the
     * caller.
     */
    private val streamEvents = PublishSubject.create<StreamEvent>()
    /**
     * The running retry subscription, or null or disposed when there is none. CONNECTED disposes
     * it, and the next retry request builds a new one.
     */
    private var retryStreamDisposable: Disposable? = null
    /**
     * Retry requests. The subscription in subscribeRetryStream queues each one and runs it three
     * seconds later.
     */
    private val retryStream = PublishSubject.create<Unit>()
    private val disposables: CompositeDisposable = CompositeDisposable()

    private var liveTitle: String = ""

    /**
     * Fired when the local speaker is heard. Once publishing starts, it is throttled to one
     * speaking report per second.
     */
    private val restartPushStreamSignal = PublishSubject.create<Unit>()
    private val analytics: PushStreamerEventManager by inject()
    /**
     * Carries available-bandwidth values under 60000 reported by the MediaClient; observeBitrate
     * turns them into warning events.
     */
    private val streamStatusSubject = PublishSubject.create<String>()
    private val filterEngine: FilterEngine by inject()
    /**
     * Forwards each camera frame to the filter engine.
     */
    private val previewCallback = PreviewCallback { data, width, height, cameraId ->
        Logger.d("preview!! set to Filter PreviewData")
        filterEngine.setPreviewData(data, height, width)
    }

    /**
     * Config built by createPreview for the preview client.
     */
    private var mediaConfig: MediaConfig? = null
    /**
     * Heartbeat interval subscription. It is kept apart from disposables so startHeartbeat can
     * replace it and stopStreaming can end it without cancelling other calls.
     */
    private var mStreamDisposable: Disposable? = null


    /**
     * Maps MediaClient state changes to StreamEvents. CONNECTED resets the retry counter and
     * publishes, IOERROR and error code 9 schedule a retry, SHUTDOWN is ignored, and any other
     * state is reported as a failure.
     */
    private val streamingListener = object : StreamingListener {
        override fun onStateChanged(streamingState: StreamingState) {
            logMessage("StreamingStateChangedListener) onStateChanged) $streamingState")
            analytics.addEvent(
                AppEvent.StateChangedEvent(
                    detail = mapOf(
                        "currState" to streamingState.name
                    )
                )
            )

            when (streamingState) {
                StreamingState.CONNECTED -> {
                    // Sent on every connection, including reconnections after a retry, and carries
                    // whether the stream was already published.
                    streamEvents.onNext(StreamEvent.StreamConnected(published))
                    if (streamFailedCount != 0) {
                        logMessage("resetStreamFailedCount) $streamFailedCount to 0")
                        streamFailedCount = 0
                    }
                    // Ends the retry loop; a later failure creates a new one through
                    // subscribeRetryStream.
                    retryStreamDisposable?.dispose()

                    // If not published yet and we have a liveDto,
                    // decide whether to resume publishing or publish the stream.
                    if (!published) {
                        // Nothing is published while liveDto is null. A Recover view state skips
                        // the publish API and goes straight to startPublishing; otherwise
                        // publishStream calls the API and starts publishing only on success.
                        liveDto?.let { dto ->
                            if (viewState is PushStreamViewModel.PushViewState.Recover) {
                                startPublishing(dto)
                            } else {
                                publishStream(dto)
                            }
                        }

                        // 5秒持續觀察 bitrate
                        Completable.timer(5000, TimeUnit.MILLISECONDS)
                            .onErrorComplete()
                            .subscribe {
                                // Bitrate warnings start 5 seconds after an unpublished
                                // connection. Low-bandwidth reports made before then are dropped,
                                // because streamStatusSubject keeps nothing for later subscribers.
                                observeBitrate()
                            }
                            .addTo(disposables)
                    }
                }

                StreamingState.DISCONNECTED -> {
                    streamEvents.onNext(
                        StreamEvent.Fail(
                            Throwable(streamingState.name)
                        )
                    )
                }

                // Only IO errors are retried here; other failing states go straight to the caller
                // as Fail.
                StreamingState.IOERROR -> {
                    subscribeRetryStream("StreamingState.IOERROR")
                }

                StreamingState.SHUTDOWN -> {
                    // No-op
                }

                else -> {
                    streamEvents.onNext(
                        StreamEvent.Fail(
                            Throwable(streamingState.name)
                        )
                    )
                }
            }
        }

        override fun onError(errorCode: Int) {
            // Error code 9 takes the same retry path as IOERROR; any other code is only logged.
            if (errorCode == 9) {
                subscribeRetryStream(errorCode.toString())
            } else {
                logMessage("PushStreamManager error $errorCode")
            }
        }
    }

    private val audioCaptureListener = object : AudioCaptureListener {
        // Raw captured PCM reaches the loopback player only while it is active, so the broadcaster
        // hears themselves only with loopback on.
        override fun onAudioFrame(data: ByteArray?, size: Int, pts: Double, isKeyFrame: Boolean) {
            Logger.d("AudioCaptureListener: ${data?.size}")
            if (data != null && loopbackTrack.isActive()) {
                loopbackTrack.pcmSubject.onNext(data)
            }
        }

        override fun onEncodedFrame(audioBuffer: ByteBuffer, bufferInfo: MediaCodec.BufferInfo) {
            // No-op
        }
    }

    /**
     * Drops every entry with this uid and puts the shorter list into transcoding. Callers then
     * send it to the engine with updateRtmpTranscoding.
     */
    private fun removeTranscodingUser(uid: Int) {
        val users = transcodingUsers.filter { it.uid != uid }
        transcodingUsers.clear()
        transcodingUsers.addAll(users)
        transcoding.setUsers(transcodingUsers)
    }

    private fun resetKeepStreamFailedCount() {
        if (mKeepStreamFailedCount != 0) {
            logMessage("resetKeepStreamFailedCount) $mKeepStreamFailedCount to 0")
        }
        mKeepStreamFailedCount = 0
    }

    /**
     * Prefixes the live id when one is known, then writes the text to both the debug log and the
     * crash-report log.
     */
    private fun logMessage(msg: String) {
        val message = liveDto?.let {
            "LiveId) ${it.id} $msg"
        } ?: msg

        Logger.d(message)
        Log.logToCrashlytics(message)
    }

    private fun updateClientInfo(response: LiveDto) {
        response.clientInfo?.let {
            analytics.updateClientIp(it)
        }
    }

    /**
     * Attaches the listeners before starting recording and streaming, so the first state change
     * reaches streamingListener. Used for new clients and for the preview client reused in video
     * mode.
     */
    private fun configureMediaClient(mediaClient: MediaClient) {
        mediaClient.setStreamingStateListener(streamingListener)
        mediaClient.setStreamStatusListener { status ->
            Logger.d("streamStatusListener avb: ${status.availableBandwidth}")
            // Only bandwidth under 60000 is passed on; for example 45000 is emitted as "45000" and
            // 80000 is ignored.
            if (status.availableBandwidth < 60000) {
                streamStatusSubject.onNext(
                    status.availableBandwidth.toString()
                )
            }
        }
        mediaClient.setAudioCaptureListener(audioCaptureListener)
        mediaClient.startAudioRecord()
        mediaClient.startStreaming()
    }

    /**
     * Throttles bandwidth reports to one event per 5 seconds. For example, reports of 50000 at 0 s
     * and 40000 at 3 s give one warning, carrying "50000".
     */
    private fun observeBitrate() {
        streamStatusSubject.throttleFirst(5000, TimeUnit.MILLISECONDS).subscribeBy(
            onError = {
                Logger.e("streamStatusSubject onError $it")
            },
            onNext = {
                analytics.addEvent(
                    AppEvent.BitrateWarningEvent(
                        detail = mapOf("bitrate" to it)
                    )
                )
            }
        ).addTo(disposables)
    }

    /**
     * Builds a new audio-only MediaClient at 128K, prepares it and starts streaming. If prepare
     * fails, mediaClient is cleared and a Throwable is thrown, so callers must catch it; in
     * createLive the throw reaches onError through map.
     */
    private fun startPushStream(liveDto: LiveDto) {

        val mediaClient = MediaClient(context)
        val mediaConfig = MediaConfig.create()

        mediaConfig.setVideoEnabled(false)
        mediaConfig.setAudioEnabled(true)
        mediaConfig.setAudioBitrate(AudioBitrate.BITRATE_128K)
        // With no push URL, the config keeps its own URL setting.
        val pushUrl = liveDto.pushUrl?.url
        if (pushUrl != null) {
            Logger.i("push stream push url: $pushUrl")
            mediaConfig.setPushUrl(pushUrl)
        }

        if (!mediaClient.prepare(mediaConfig)) {
            Logger.i("push stream prepare error")
            this@PushStreamManager.mediaClient = null
            throw Throwable("Sound Prepare Error !!!")
        }

        configureMediaClient(mediaClient)

        // Logs the previous client, since the field is only replaced on the next line.
        Logger.d(">>>> ${this@PushStreamManager.mediaClient} startStreaming")

        this@PushStreamManager.mediaClient = mediaClient
    }

    /**
     * Reuses the client made by createPreview for video mode: it sets the live's push URL (empty
     * when missing) and starts the client. It does nothing when no client exists.
     */
    private fun restartPushStream(liveDto: LiveDto) {
        mediaClient?.let {
            val pushUrl = liveDto.pushUrl?.url.orEmpty()
            setPushUrl(pushUrl)

            configureMediaClient(it)

            Logger.d(">>>> $it startStreaming")
        }
    }

    /**
     * Stops recording and streaming, detaches the bandwidth listener and stops loopback before
     * destroying the client. Exceptions from destroy are logged and swallowed. The field still
     * points at the destroyed client until startPushStream replaces it.
     */
    private fun destroyMedia() {
        mediaClient?.stopAudioRecord()
        mediaClient?.stopStreaming()
        mediaClient?.setStreamStatusListener(null)

        stopLoopback()
        try {
            mediaClient?.destroy()
        } catch (e: Exception) {
            e.printStackTrace()
            logMessage(e.message ?: "mediaClient.destroy throws unknown exception")
        }
    }

    /**
     * Marks the stream published, reports it and starts the heartbeat. Speaking is reported to the
     * server at most once a second: concatMapCompletable runs the calls one after another, and
     * onErrorComplete keeps a failed call from ending the chain. Both settings are then enabled
     * and activated.
     */
    private fun startPublishing(liveDto: LiveDto) {
        published = true
        streamEvents.onNext(StreamEvent.StreamPublished(liveDto))
        startHeartbeat(liveDto)

        restartPushStreamSignal.throttleFirst(1, TimeUnit.SECONDS)
            .concatMapCompletable { liveApi.postGroupCallSpeaking(liveDto.id).onErrorComplete() }
            .subscribe()
            .addTo(disposables)

        // Settings
        videoSettings.setEnabled(true)
        videoSettings.setActive(true)

        audioSettings.setEnabled(true)
        audioSettings.setActive(true)
    }

    /**
     * Requests a delayed rebuild of the push. concatMap delays each queued request by 3 seconds in
     * turn, so three quick requests give retries at about 3, 6 and 9 seconds.
     */
    private fun subscribeRetryStream(stateName: String) {
        // After more than 10 counted retries with no CONNECTED state in between, the live is ended
        // with reason 9 instead of retried.
        if (streamFailedCount > 10) {
            forceEndStream(9)
            return
        }
        retryStream.onNext(Unit)

        // Builds the subscription only when none is running, so repeated requests share one queue.
        if (retryStreamDisposable == null || retryStreamDisposable?.isDisposed == true) {
            retryStreamDisposable = retryStream.observeOn(Schedulers.io())
                .concatMap {
                    Observable.just(it).delay(3000, TimeUnit.MILLISECONDS)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Each retry destroys the current client, builds a new one and re-applies the
                    // mute state; a prepare failure becomes a Fail event. Nothing happens while
                    // liveDto is null.
                    val currentDto = liveDto
                    if (currentDto != null) {
                        streamFailedCount++
                        logMessage("subscribeRetryStream) retrying $stateName")
                        streamEvents.onNext(StreamEvent.Retrying)

                        destroyMedia()
                        try {
                            startPushStream(currentDto)
                        } catch (e: Throwable) {
                            streamEvents.onNext(StreamEvent.Fail(e))
                        }
                        switchMuteWansu(muted)
                    }
                }
        }
    }

    /**
     * Stops local audio, leaves the channel, stops the RTMP push for this live's URL and destroys
     * the engine, in that order, then drops the RTC event subscription. A token renewal skips the
     * AgoraOffline emission because the channel is rejoined right after.
     */
    private fun stopAgora(liveDto: LiveDto, isReNewToken: Boolean) {
        rtcEngine.stopAudioRecording()
        rtcEngine.enableLocalAudio(false)
        agoraManager.dispatch(RtcAction.LeaveChannel)
        rtcEngine.stopRtmpStream(liveDto.pushUrl?.url)
        agoraManager.dispatch(RtcAction.Destroy)
        agoraEventDisposable?.dispose()
        logMessage("remove agEventHandler")
        if (!isReNewToken) {
            modeSubject.onNext(Mode.AgoraOffline)
        }
    }

    /**
     * Tells the caller first, then asks the server to delete the live with the given reason. The
     * delete result is ignored, and nothing happens while liveDto is null.
     */
    private fun forceEndStream(endReason: Int) {
        liveDto?.let { dto ->
            streamEvents.onNext(StreamEvent.ForceToEndStream(dto, false))
            liveApi.deleteLive(dto.id, endReason)
                .subscribe()
                .addTo(disposables)
        }
    }

    /**
     * On failure the whole stream is stopped before the failure is reported. On success,
     * startPublishing works with the LiveDto returned by the server.
     */
    private fun publishStream(liveDto: LiveDto) {
        liveApi.publishLive(liveDto, liveTitle).subscribeBy(
            onError = { e ->
                logMessage("publishStream fail")
                stopStreaming()
                streamEvents.onNext(StreamEvent.Fail(e))
                analytics.addEvent(
                    AppEvent.PublishFailedEvent(
                        detail = mapOf(
                            "errDesc" to (e.localizedMessage ?: "unknown")
                        )
                    )
                )
            },
            onSuccess = { response ->
                logMessage("publishStream successfully")
                startPublishing(response)
                analytics.addEvent(AppEvent.PublishSuccessEvent())
            }
        ).addTo(disposables)
    }

    /**
     * Resolves an RTC uid to an account through the engine's local table, then loads the user by
     * that account. A failed lookup gives an error Single without any API call.
     */
    private fun fetchUserByUid(uid: Int): Single<UserDto> {
        val userInfo = UserInfo()
        val result = rtcEngine.getUserInfoByUid(uid, userInfo)
        return if (result != Constants.ERR_OK) {
            Single.error(Exception("Get UserInfo failed"))
        } else {
            userApiClient.getUserById(userInfo.userAccount)
        }
    }

    /**
     * The same lookup without the API call; returns null when the engine does not know the uid.
     */
    private fun getUserAccount(uid: Int): String? {
        val userInfo = UserInfo()
        val result = rtcEngine.getUserInfoByUid(uid, userInfo)
        return if (result != Constants.ERR_OK) {
            null
        } else {
            userInfo.userAccount
        }
    }

    /**
     * Appends the uid, then removes duplicates keeping the first entry, so adding 5 to [5, 7]
     * gives [5, 7] with the original entry kept. Only the layout object is updated; the engine
     * receives it on updateRtmpTranscoding or startRtmpStreamWithTranscoding.
     */
    fun addTranscodingUser(uid: Int) {
        val user = LiveTranscoding.TranscodingUser().apply {
            this.uid = uid
            alpha = 1f
            zOrder = 0
            audioChannel = 0
            x = 0; y = 0; width = 0; height = 0
        }
        transcodingUsers.add(user)

        // 去除重複的 user
        val seen = HashSet<Int>()
        val unique = ArrayList<LiveTranscoding.TranscodingUser>()
        transcodingUsers.forEach { u ->
            if (seen.add(u.uid)) {
                unique.add(u)
            }
        }
        transcodingUsers.clear()
        transcodingUsers.addAll(unique)

        val uidMapString = transcodingUsers.map { it.uid }.joinToString(",")
        logMessage(">>>> cdnLayout $uidMapString")

        transcoding.setUsers(transcodingUsers)
    }

    /**
     * Reverse lookup from account to RTC uid; returns null when the engine does not know the
     * account.
     */
    private fun getUidByAccount(account: String): Int? {
        val userInfo = UserInfo()
        val result = rtcEngine.getUserInfoByUserAccount(account, userInfo)
        return if (result != Constants.ERR_OK) {
            null
        } else {
            userInfo.uid
        }
    }

    /**
     * Cancels any earlier heartbeat, then calls keepStream every 5 seconds, with the first tick at
     * 5 s. Successes refresh liveDto and reset the failure count; more than 10 failures in a row
     * force-end the live with reason 2. Ticks do not wait for earlier calls, so slow calls can
     * overlap.
     */
    private fun startHeartbeat(liveDto: LiveDto) {
        mStreamDisposable?.dispose()
        mStreamDisposable = Observable.interval(5, TimeUnit.SECONDS)
            .doOnNext {
                // Each call removes itself from disposables when done. If the call finishes before
                // subscribeBy returns, call is still null, so the isDisposed check keeps the
                // finished call out of the composite.
                var call: Disposable? = null
                val heartbeat = liveApi.keepStream(liveDto.id)
                    .doFinally { call?.let { c -> disposables.delete(c) } }
                    .subscribeBy(
                    onError = { e ->
                        logMessage("keepStream) API fail ${e.localizedMessage}")
                        analytics.addEvent(
                            AppEvent.KeepAliveFailedEvent(
                                detail = mapOf(
                                    "errDesc" to (e.localizedMessage ?: "unknown")
                                )
                            )
                        )

                        mKeepStreamFailedCount++
                        if (mKeepStreamFailedCount > 10) {
                            logMessage("subscribeRetryStream) ForceToEndStream)")
                            forceEndStream(2)
                        }
                    },
                    onSuccess = { response ->
                        this.liveDto = response
                        streamEvents.onNext(StreamEvent.LatestLiveDto(response))
                        resetKeepStreamFailedCount()
                        updateClientInfo(response)
                        mKeepStreamCount++
                        if (mKeepStreamCount * 5 % 60L == 0L) {
                            // At 5 seconds per heartbeat this fires when the success count is a
                            // multiple of 12: for example 12 × 5 = 60 and 60 % 60 = 0, so about
                            // once a minute while calls succeed.
                            agoraApi.logAnalyticEvent(
                                LiveInfoEvents(
                                    role = LiveRole.STREAMER,
                                    liveId = response.id,
                                    liveMode = response.liveMode,
                                    enableWelcomeMode = response.enableWelcomeMode,
                                    themeRoom = response.themeId.isNotEmpty()
                                )
                            )
                        }
                    }
                )
                call = heartbeat
                if (!heartbeat.isDisposed) heartbeat.addTo(disposables)
            }
            .subscribe()
    }

    /**
     * Removes the RTC listener and cancels the heartbeat and all tracked calls. The retry
     * subscription is not in disposables; stopStreaming ends it.
     */
    fun destroy() {
        agoraManager.dispatch(RtcAction.RemoveListener)
        mStreamDisposable?.dispose()
        disposables.dispose()
        resetSettings()
    }

    fun pausePreview() {
        if (previewEnabled)
            filterEngine.pause()
    }

    fun resumePreview() {
        if (previewEnabled)
            filterEngine.resume(true)
    }

    fun getViewState(): PushStreamViewModel.PushViewState? = viewState

    fun setViewState(state: PushStreamViewModel.PushViewState?) {
        viewState = state
    }

    /**
     * Always stops first, so enabling restarts the track from a stopped state and disabling only
     * stops it.
     */
    fun setLoopback(enable: Boolean) {
        stopLoopback()
        if (enable)
            loopbackTrack.start()
    }

    private fun stopLoopback() {
        loopbackTrack.stop()
    }

    /**
     * Creates and prepares the video preview client that restartPushStream later reuses in video
     * mode. If prepare fails, mediaClient is cleared and a Throwable is thrown.
     */
    fun createPreview(): MediaClient {

        mediaClient = MediaClient(context)
        val config = MediaConfig.create()

        with(config) {
            setCameraFacing(1)
            setAudioChannels(1)
            setPreviewSize(Resolution(1280, 720))
            setVideoSize(Resolution(352, 624))
            setVideoBitrate(800 * 1024)
            setFps(24)
            setKeyFrameInterval(2)
            setHardwareEncode(true)
            setEncodeOrientation(1)
        }

        // The same CameraInfo is filled twice, so each orientation is read before it is
        // overwritten.
        val cameraInfo = Camera.CameraInfo()
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, cameraInfo)
        val frontChamerOrientation = cameraInfo.orientation

        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, cameraInfo)
        val backCameraOrientation = cameraInfo.orientation

        // Each camera's reported orientation picks one of two flag values, depending on whether it
        // equals 90; the front value also has bit 1 set.
        config.setFrontCameraOrientation((if (frontChamerOrientation == 90) 128 else 32) or 1)
        config.setBackCameraOrientation((if (backCameraOrientation == 90) 32 else 128))
        mediaConfig = config

        if (mediaClient?.prepare(config) != true) {
            Logger.i("push video stream prepare error")
            mediaClient = null
            throw Throwable("Preview Prepare Error !!!")
        }

        // Prepare succeeded at this point, so the field is non-null.
        return requireNotNull(mediaClient)
    }

    /**
     * Creates the live on the server, then starts the push inside map, so a push failure is
     * handled by the same onError as an API failure. liveDto is stored only on success, after the
     * push has started.
     */
    fun createLive(config: CreateLiveConfig) {
        liveApi.createStream(config)
            .map {
                liveCreated = true
                // Video mode reuses the preview client; any other mode builds an audio client.
                if (config.mode == Mode.Video.value) {
                    restartPushStream(it)
                } else {
                    startPushStream(it)
                }
                it
            }
            .subscribeBy(
                onError = { e ->
                    logMessage("createStream ${e.localizedMessage}")
                    analytics.addEvent(
                        AppEvent.CreateLiveFailedEvent(
                            detail = mapOf(
                                "errDesc" to (e.localizedMessage ?: "unknown")
                            )
                        )
                    )
                    streamEvents.onNext(StreamEvent.Fail(e))
                },
                onSuccess = { response ->
                    logMessage("createStream successful")
                    analytics.updateLiveInfo(response)
                    analytics.addEvent(AppEvent.CreateLiveSuccessEvent())

                    liveDto = response
                }
            )
            .addTo(disposables)
    }

    fun isLoopbackEnabled() = loopbackTrack.isEnabled()

    /**
     * Rebuilds the layout from seats whose mic is open, by the user or by the DJ, and whose
     * account the engine can map to a uid, then sends it to the engine. A null or empty list
     * leaves the layout unchanged.
     */
    fun updateSeats(seats: List<GroupCallSeat>?) {
        seats?.takeIf { it.isNotEmpty() }?.let {
            transcodingUsers.clear()
            it.forEach { s ->
                s.user?.let { u ->
                    if (s.micStatus == MicStatus.OPEN || s.micStatus == MicStatus.OPEN_BY_DJ) {
                        getUidByAccount(u.id)?.let { uid -> addTranscodingUser(uid) }
                    }
                }
            }

            rtcEngine.updateRtmpTranscoding(transcoding)
        }
    }

    /**
     * Records the mute event before and after calling the engine, the second time with its return
     * code. It then turns local audio capture off while muted and back on when not.
     */
    fun switchMuteAgora(mute: Boolean) {
        muted = mute
        logMessage("switchMuteAgora) muted) $mute")
        val exitReason = StreamerEventInfo.ExitReason.Normal
        analytics.addMuteEvent(exitReason, mute)

        val result = rtcEngine.muteLocalAudioStream(mute)
        analytics.addMuteEvent(exitReason, mute, result.toString())
        rtcEngine.enableLocalAudio(!mute)
    }

    /**
     * Ends the live with the given reason. Reason 6 is reported as a forced end and any other
     * reason as a normal end; the settings are reset whether or not the call succeeds.
     */
    fun deleteStream(liveId: String, endReason: Int) {
        liveApi.deleteLive(liveId, endReason).subscribeBy(
            onError = { e ->
                logMessage("deleteStream) API fail ${e.localizedMessage}")
                analytics.addEvent(
                    AppEvent.EndLiveFailedEvent(
                        detail = mapOf(
                            "reason" to "EndReason: $endReason",
                            "errDesc" to (e.localizedMessage ?: "unknown")
                        )
                    )
                )
                resetSettings()
            },
            onSuccess = { response ->
                logMessage("deleteStream) API successfully")
                if (endReason == 6) {
                    streamEvents.onNext(StreamEvent.ForceToEndStream(response, true))
                } else {
                    streamEvents.onNext(StreamEvent.EndStreamSuccessfully(response))
                }

                liveDto = response
                analytics.addEvent(
                    AppEvent.EndLiveSuccessEvent(
                        detail = mapOf("reason" to "EndReason: $endReason")
                    )
                )
                resetSettings()
            }
        ).addTo(disposables)
    }

    /**
     * Mutes the MediaClient push and records the state so retries and restarts keep it; with no
     * client, only the flag changes.
     */
    fun switchMuteWansu(mute: Boolean) {
        muted = mute
        logMessage("switchMuteWansu) muted) $mute")
        mediaClient?.mute(mute)
    }

    /**
     * Switches to the RTC path. It releases the MediaClient, replaces the event subscription and,
     * for a token renewal, tears RTC down first. It then adds the listener, asks the server to
     * join the group call, and joins the channel with the returned token.
     */
    fun joinChannel(dto: LiveDto, userDto: UserDto, needRenewToken: Boolean = false) {
        destroyMedia()

        agoraEventDisposable?.dispose()

        if (needRenewToken) {
            stopAgora(dto, true)
            logMessage("user renewToken disconnectAgora")
        }

        agoraManager.eventStream
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                when (event) {
                    is RtcEvent.OnJoinChannelSuccess -> {
                        // On joining, the broadcaster's uid enters the layout before the engine's
                        // RTMP push starts with it, and the stored mute state is applied.
                        logMessage(">>>> onJoinChannelSuccess ${event.uid}")
                        addTranscodingUser(event.uid)
                        rtcEngine.startRtmpStreamWithTranscoding(
                            dto.pushUrl?.url,
                            transcoding
                        )
                        modeSubject.onNext(Mode.AgoraOnline)

                        // If muted flag needs to be applied, do so here.
                        switchMuteAgora(muted)
                        // Volume reports arrive every 500 ms with smoothing 3 and voice activity
                        // detection; the OnAudioVolumeIndication branch reads them.
                        rtcEngine.enableAudioVolumeIndication(500, 3, true)
                    }

                    is RtcEvent.OnLeaveChannel -> {
                        logMessage(">>>> onLeaveChannel")
                    }

                    is RtcEvent.OnUserJoin -> {
                        logMessage(">>>> onUserJoined ${event.uid} join, ${transcodingUsers.joinToString(",")}")
                        // A joining user enters the layout at once, while the user lookup for
                        // AgoraUserJoin runs separately; lookup errors are dropped.
                        addTranscodingUser(event.uid)

                        // Fetch user, and emit AgoraUserJoin
                        fetchUserByUid(event.uid).subscribeBy(
                            onError = {},
                            onSuccess = { user ->
                                agoraUserStateSubject.onNext(
                                    AgoraUserState.AgoraUserJoin(user)
                                )
                            }
                        ).addTo(disposables)

                        rtcEngine.updateRtmpTranscoding(transcoding)
                    }

                    is RtcEvent.OnUserOffline -> {
                        logMessage(">>>> onUserOffline")
                        // The layout is shrunk and sent before the user lookup, so the mix updates
                        // even when the lookup fails.
                        removeTranscodingUser(event.uid)
                        rtcEngine.updateRtmpTranscoding(transcoding)

                        fetchUserByUid(event.uid).subscribeBy(onError = {}, onSuccess = { user ->
                            agoraUserStateSubject.onNext(AgoraUserState.AgoraUserLeave(user))
                        }).addTo(disposables)
                    }

                    is RtcEvent.OnRtmpStreamingStateChanged -> {
                        analytics.addEvent(
                            AppEvent.AgoraRtmpStateEvent(
                                detail = mapOf(
                                    "state" to "state: ${event.state}",
                                    "reason" to "reason: ${event.reason}"
                                )
                            )
                        )

                        // Reasons 3, 4, 5 and 14 stop the push and set isRtmpStopped. Reason 100
                        // restarts it with the current layout only if that flag is set, and clears
                        // the flag. Other reasons only reach analytics.
                        when (event.reason) {
                            3, 4, 5, 14 -> {
                                isRtmpStopped = true
                                rtcEngine.stopRtmpStream(dto.pushUrl?.url)
                            }

                            100 -> {
                                // Restart the push only if it was stopped for one of the reasons above
                                if (isRtmpStopped) {
                                    isRtmpStopped = false
                                    rtcEngine.startRtmpStreamWithTranscoding(
                                        dto.pushUrl?.url,
                                        transcoding
                                    )
                                }
                            }
                        }
                    }

                    is RtcEvent.OnConnectionStateChanged -> {
                        analytics.addEvent(
                            AppEvent.AgoraStateChangedEvent(
                                detail = mapOf(
                                    "state" to "state: ${event.state}",
                                    "reason" to "reason: ${event.reason}"
                                )
                            )
                        )
                    }

                    is RtcEvent.OnAudioVolumeIndication -> {
                        // Ignored until a LiveDto is known.
                        liveDto ?: return@subscribe
                        event.speakers.map {
                            // In volume reports uid 0 is the local user. Voice activity or a
                            // volume of 70 or more counts as speaking and fires
                            // restartPushStreamSignal: volume 75 with vad 0 fires, volume 40 with
                            // vad 0 does not.
                            if (it.uid == 0 && (it.vad != 0 || it.volume >= 70)) {
                                restartPushStreamSignal.onNext(Unit)
                                UserVolumeDto(userId = userDto.id, active = true)
                            } else {
                                getUserAccount(it.uid)?.let { userAccount ->
                                    UserVolumeDto(userId = userAccount, active = true)
                                }
                            }
                        }
                    }
                }
            }.addTo(disposables).also { agoraEventDisposable = it }

        // The listener is added only after the event subscription exists. The join request that
        // follows is resubscribed up to 3 times on error, which makes 4 attempts in all.
        agoraManager.dispatch(RtcAction.AddListener)

        // Request JoinGroupCall and then JoinChannel
        liveApi.requestJoinGroupCall(dto)
            .retry(3)
            .subscribeBy(
                onError = { e ->
                    streamEvents.onNext(StreamEvent.Fail(e))
                    analytics.addEvent(
                        AppEvent.AgoraStartFailEvent(
                            detail = mapOf(
                                "errDesc" to (e.localizedMessage ?: "unknown")
                            )
                        )
                    )
                },
                onSuccess = { response ->
                    logMessage(">>>> join channel " + dto.id + " \" + userDto.id + \", \" + mUserList.joinToString(\n\",\"" )
                    analytics.addEvent(AppEvent.AgoraStartEvent())
                    if (dto.groupCall?.channelName == null) {
                        logMessage("Missing channelName")
                    } else {
                        // On a renewal, the new token is handed to the controller before the join.
                        if (needRenewToken) {
                            agoraManager.dispatch(RtcAction.RenewToken(response.token))
                            logMessage("user renewToken")
                        }
                        // Local and remote audio are unmuted and routed to the speakerphone before
                        // the join; the stored muted flag is applied again once the join succeeds.
                        rtcEngine.apply {
                            muteLocalAudioStream(false)
                            muteAllRemoteAudioStreams(false)
                            setDefaultAudioRoutetoSpeakerphone(true)
                        }

                        // The channelName check above ensures that groupCall and channelName are
                        // non-null here.
                        agoraManager.dispatch(
                            RtcAction.JoinChannel(
                                response.token,
                                dto.groupCall!!.channelName!!,
                                userDto.id
                            )
                        )
                    }
                }
            )
            .addTo(disposables)
    }

    /**
     * Returns null when no MediaClient exists.
     */
    fun setAudioEnabled(enable: Boolean): Boolean? = mediaClient?.setAudioEnabled(enable)

    fun isStreaming(): Boolean? = mediaClient?.isStreaming()

    /**
     * Leaves RTC, which emits AgoraOffline, and goes back to the MediaClient push: it rebuilds the
     * client and re-applies the mute state. A prepare failure is thrown to the caller.
     */
    fun restartStream(dto: LiveDto) {
        analytics.addEvent(AppEvent.AgoraEndEvent())
        stopAgora(dto, false)

        destroyMedia()
        startPushStream(dto)

        switchMuteWansu(muted)
    }

    fun setPushUrl(url: String) {
        mediaClient?.setPushUrl(url)
    }

    /**
     * Same start as createLive but for an existing live, run synchronously. If startPushStream
     * throws, liveDto and the analytics info are not updated.
     */
    fun startLive(config: CreateLiveConfig, liveDto: LiveDto) {
        liveCreated = true
        if (config.mode == Mode.Video.value) {
            restartPushStream(liveDto)
        } else {
            startPushStream(liveDto)
        }

        analytics.updateLiveInfo(liveDto)
        this.liveDto = liveDto
    }

    /**
     * Mutes both paths, releases the MediaClient only if a live was created or started here, and
     * leaves RTC when a live is known. It then cancels the heartbeat and retries; other
     * subscriptions in disposables stay active until destroy.
     */
    fun stopStreaming() {
        logMessage("mediaClient stopStreaming isLiveCreated $liveCreated")

        analytics.connect()
        switchMuteWansu(true)
        switchMuteAgora(true)

        if (liveCreated) {
            logMessage("mediaClient stopAudioRecord and stopStreaming")
            destroyMedia()
        }

        liveDto?.let {
            stopAgora(it, false)
        }

        mStreamDisposable?.dispose()
        retryStreamDisposable?.dispose()
        // A Throwable is logged so the stop appears in crash reports with a stack trace.
        Log.logExceptionToCrashlytics(Throwable("mediaClient stopStreaming"))
    }

    // Reactive Streams / Observables
    fun observeLoopbackState() = loopbackTrack.observePlaying()
    /**
     * Exposed as an Observable over a PublishSubject, so events emitted before a subscriber
     * attaches are lost.
     */
    fun observeStreamEvent(): Observable<StreamEvent> = streamEvents

    // Agora Events
    fun observeAgoraUserState() = agoraUserStateSubject
    fun observeModeSubject() = modeSubject

    companion object
}
