/*
 * Keeps a per-live log of streaming events, saves it as JSON after every addition, and later
 * uploads the saved log. updateLiveInfo or restoreLiveInfo has to set the live details first,
 * because addEvent and updateClientIp drop input while hasLiveId() is false. addEvent works under
 * one mutex on the IO dispatcher: it stamps CPU and memory, appends to liveInfo, rewrites the
 * saved file, and pings for failure and state events. connect waits two seconds, reads the saved
 * file, and sends each event to Firebase analytics and the whole JSON to the remote log. It then
 * clears file and memory whether the send worked or not.
 */
package app.event

import android.content.Context
import app.analytics2.FirebaseEventLogger
import app.bindingadapters.CpuUsage
import app.bindingadapters.clearStreamEvents
import app.bindingadapters.readStreamEvent
import app.bindingadapters.writeStreamEvent
import app.event.AppEvent.AgoraEndFailEvent
import app.event.AppEvent.AgoraMuteMicEvent
import app.event.AppEvent.AgoraRtmpStateEvent
import app.event.AppEvent.AgoraStartFailEvent
import app.event.AppEvent.AgoraStateChangedEvent
import app.event.AppEvent.BitrateWarningEvent
import app.event.AppEvent.CreateLiveFailedEvent
import app.event.AppEvent.EndLiveFailedEvent
import app.event.AppEvent.EndLiveSuccessEvent
import app.event.AppEvent.GroupCallMuteMicEvent
import app.event.AppEvent.IpChangedEvent
import app.event.AppEvent.KeepAliveFailedEvent
import app.event.AppEvent.PublishFailedEvent
import app.event.AppEvent.StateChangedEvent
import app.event.StreamerEventInfo.ExitReason
import app.lifecycle.LifecycleProvider
import logging.Logger
import app.remote.LogLevel
import app.remote.MiscRepository
import com.google.gson.Gson
import com.privolor.waveradio.api.live.LiveRepository
import com.privolor.waveradio.dto.ClientInfo
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.util.data.FirebaseInAppExceptionMessage
import com.privolor.waveradio.util.data.InAppException
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PushStreamerEventManager(private val context: Context) : KoinComponent {
    private val gsonLazy = inject<Gson>()
    private val trackerLazy = inject<FirebaseEventLogger>()
    private val liveApiLazy = inject<LiveRepository>()
    private val loggerLazy = inject<MiscRepository>()
    /**
     * Created on first use; clearEvents cancels only its children and release leaves it alone, so
     * it keeps accepting new jobs.
     */
    private val scopeLazy = lazy { MainScope() }

    private val logger: MiscRepository
        get() = loggerLazy.value
    private val tracker: FirebaseEventLogger
        get() = trackerLazy.value
    private val gson: Gson
        get() = gsonLazy.value
    private val liveApi
        get() = liveApiLazy.value
    private val scope: CoroutineScope
        get() = scopeLazy.value

    /**
     * Holds the deleteLive subscriptions started by fetchLiveStream; release clears them.
     */
    private val disposables = CompositeDisposable()

    /**
     * In-memory copy of the saved log: filled by updateLiveInfo and restoreLiveInfo, appended by
     * addEvent, emptied by clearEvents.
     */
    private var liveInfo = StreamerEventInfo()

    /**
     * Stays non-null and undisposed while an upload pass is pending, which makes connect ignore
     * further calls; every ending of the pass disposes it.
     */
    private var connectionDisposable: Disposable? = null
    /**
     * Serializes append-and-write in addEvent so concurrent events do not interleave in eventList
     * or overwrite the file with an older snapshot; it is also held across the ping, so later
     * events wait for it.
     */
    private val mutex: Mutex = Mutex()

    private fun processFirebaseEvents(pair: Pair<String, StreamerEventInfo>): String {
        val (jsonString, streamEvent) = pair

        // Each event's detail values are joined by the collection's toString, e.g. "[a, b]", and
        // sent as one analytics event; the InAppException below is recorded once per batch, and
        // the JSON passes through unchanged for the upload step.
        streamEvent.eventList.forEach { event ->
            val values = event.eventDetail.values.toString()
            Logger.d("PushStreamerEventManager) detail strings at firebase: title:${event.eventTitle} $values")
            tracker.logAnalyticEvent(WavePushStreamerEvent(streamEvent, event, values))
        }
        Logger.recordException(
            InAppException(
                FirebaseInAppExceptionMessage.PushStream,
                "PushStreamEvent logged"
            )
        )
        return jsonString
    }

    /**
     * Fails with a TimeoutException after 2000 ms; connect treats that like any error and still
     * clears the events.
     */
    private fun logStreamerEvent(jsonString: String): Single<Unit> {
        return logger
            .sendLog(
                LogLevel.INFO,
                "wave_streamer_event: $jsonString"
            )
            .timeout(2000, TimeUnit.MILLISECONDS)
    }

    private fun loadSavedLiveInfo(): Observable<Pair<String, StreamerEventInfo>> {
        // 取出已存的 event json，並轉回 StreamerEventInfo
        val jsonString = context.applicationContext.readStreamEvent()

        return if (jsonString.isNotEmpty()) {
            Observable.just(
                jsonString to gson.fromJson(
                    jsonString,
                    StreamerEventInfo::class.java
                )
            )
        } else {
            // An empty file means nothing to upload: the pass is disposed here, and never() keeps
            // the chain from reaching the clear step.
            connectionDisposable?.dispose()
            Observable.never()
        }
    }

    /**
     * Starts at most one upload pass at a time; a null or disposed disposable lets a new pass
     * begin, and the single timer emission makes each pass read the file once on the IO scheduler.
     */
    @Synchronized
    fun connect() {
        if (connectionDisposable?.isDisposed == false) {
            return
        }

        // Assigned before the timer fires, so the disposal in loadSavedLiveInfo and in both
        // handlers reaches this pass.
        connectionDisposable =
            Observable.timer(2000, TimeUnit.MILLISECONDS, Schedulers.io())
                .flatMap { loadSavedLiveInfo() }
                .map { processFirebaseEvents(it) }
                .flatMapSingle { logStreamerEvent(it) }
                .subscribeBy(
                    onNext = {
                        clearEvents()
                        connectionDisposable?.dispose()
                    },
                    onError = {
                        Logger.e("sendLog api fail e: ${it.localizedMessage}")
                        clearEvents()
                        connectionDisposable?.dispose()
                    }
                )
    }

    fun restoreLiveInfo() {
        // 取出已存的 event json，並轉回 StreamerEventInfo
        val jsonString = context.applicationContext.readStreamEvent()

        // With an empty file the current liveInfo is kept; otherwise later addEvent calls append
        // to the restored list.
        if (jsonString.isNotEmpty()) {
            liveInfo = gson.fromJson(jsonString, StreamerEventInfo::class.java)
            Logger.d("PushStreamerEventManager) restore: liveId: ${liveInfo.liveId}")
        }
    }

    fun updateClientIp(info: ClientInfo) {
        if (liveInfo.hasLiveId().not()) {
            return
        }
        val originIp = liveInfo.ip
        // Blank or unchanged IPs do nothing.
        if (info.ip.isNotEmpty() && originIp != info.ip) {
            // The first known IP only fills the field; IpChangedEvent is added only when one known
            // IP is replaced, e.g. "" to "A" is silent, "A" to "B" logs an event.
            if (originIp.isNotEmpty()) {
                addEvent(IpChangedEvent())
            }

            liveInfo.ip = info.ip
        }
    }

    fun updateLiveInfo(liveDto: LiveDto) {
        liveInfo.also {
            it.liveId = liveDto.id
            it.streamerId = liveDto.streamer.id
            it.createTime = SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.getDefault())
                .format(liveDto.createdAt)
            // Runs after liveId is assigned so that updateClientIp's hasLiveId() check sees this
            // live.
            liveDto.clientInfo?.let(this::updateClientIp)
        }
    }

    fun addMuteEvent(result: ExitReason, muted: Boolean, sdkResult: String = "") {
        val hostType = if (muted) "靜音" else "開啟"
        // With muted true and sdkResult "-1" the description is the muted label plus ", code: -1";
        // an empty sdkResult leaves only the label.
        val desc = if (sdkResult.isNotEmpty()) "$hostType, code: $sdkResult" else hostType
        addEvent(
            AgoraMuteMicEvent(
                detail = mapOf("desc" to desc),
                result = result
            )
        )
    }

    /**
     * Events added while hasLiveId() is false are only logged and then dropped.
     */
    fun addEvent(event: AppEvent) {
        if (liveInfo.hasLiveId().not()) {
            Logger.d("PushStreamerEventManager) add ${event.eventTitle} before setupEvent")
            return
        }
        // Returns at once; list order follows the order in which the launched jobs take the mutex.
        scope.launch {
            withContext(Dispatchers.IO) {
                mutex.withLock {
                    Logger.d("PushStreamerEventManager) on add event ${event.eventTitle} on LiveId:${liveInfo.liveId}")
                    // CPU and memory are sampled when the event is stored, not when addEvent is
                    // called.
                    event.eventCpuInfo = cpuUsage
                    event.eventMemoryInfo = memoryInfo

                    liveInfo.eventList.add(event)

                    // The whole liveInfo is rewritten, so the file holds the full list as of this
                    // event.
                    context.applicationContext.writeStreamEvent(
                        gson.toJson(liveInfo)
                    )
                    // failure and state events also record a connection check
                    if (
                        (event is CreateLiveFailedEvent ||
                                event is PublishFailedEvent ||
                                event is EndLiveFailedEvent ||
                                event is KeepAliveFailedEvent ||
                                event is StateChangedEvent ||
                                event is BitrateWarningEvent ||
                                event is AgoraStartFailEvent ||
                                event is AgoraEndFailEvent ||
                                event is AgoraStateChangedEvent
                                ) && event !is AgoraRtmpStateEvent
                    ) {
                        // AgoraRtmpStateEvent is excluded even if it also matches a listed type;
                        // the ping entry is added after the write above, so it reaches the file
                        // only with the next write.
                        storeEventSuspend(event)
                    }
                }
            }
        }
    }

    /**
     * Own changes give "offBySelf" or "on", changes to another user give "offByDJ" or "onByDJ";
     * muting user u2 from u1 yields "offByDJ, userId: u2".
     */
    fun addUserMuteEvent(result: ExitReason, myUserId: String, userId: String, isMute: Boolean) {
        val desc = when {
            userId == myUserId -> {
                if (isMute) {
                    "offBySelf"
                } else {
                    "on"
                }
            }
            else -> {
                if (isMute) {
                    "offByDJ"
                } else {
                    "onByDJ"
                }
            }
        }

        val detailDesc = "$desc, userId: $userId"
        val detailDescMap = mapOf("desc" to detailDesc)

        addEvent(
            GroupCallMuteMicEvent(
                detail = detailDescMap,
                result = result
            )
        )
    }

    private suspend fun storeEventSuspend(event: AppEvent) {
        withContext(Dispatchers.Default) {
            val checkConnectJob = async {
                withContext(Dispatchers.IO) {
                    LifecycleProvider.ping()
                }
            }

            // 檢查連線是否存活
            Logger.d("PushStreamerEventManager) start check connect ${event.eventTitle} ")
            val liveStreamCheck = checkConnectJob.await()
            // Only the second component of the ping result is kept.
            val liveStreamResult = liveStreamCheck.second

            // Builds a new map, keeping earlier entries and replacing any earlier "ping" value.
            event.eventDetail = event.eventDetail +
                ("ping" to "ping: $liveStreamResult")
            Logger.d("PushStreamerEventManager) stop check connect ${event.eventTitle} ")
        }
    }

    /**
     * Clears both the saved file and the in-memory info, then cancels the scope's running jobs.
     */
    fun clearEvents() {
        // connect's handlers call this off the main thread; cancelling children also cancels
        // queued addEvent jobs, including those waiting for the mutex.
        Logger.d("PushStreamerEventManager) clear event...")
        context.applicationContext.clearStreamEvents()
        liveInfo.clear()

        // cancel running jobs if not use
        scope.coroutineContext.cancelChildren()
    }

    /**
     * Leaves the coroutine scope running, so addEvent jobs already launched still finish.
     */
    fun release() {
        connectionDisposable?.dispose()
        disposables.clear()
    }

    /**
     * Deletes the current liveId and records the outcome as an event; EndLiveFailedEvent also
     * triggers a ping, and with no live id set addEvent drops either outcome.
     */
    fun fetchLiveStream() {
        liveApi
            .deleteLive(liveInfo.liveId, 8)
            .subscribeBy(
                onError = {
                    val errDesc = it.localizedMessage ?: "unknown"
                    addEvent(
                        EndLiveFailedEvent(
                            detail =
                            mapOf("errDesc" to errDesc)
                        )
                    )
                },
                onSuccess = {
                    addEvent(EndLiveSuccessEvent())
                }
            ).addTo(disposables)
    }

    /**
     * Read anew for each stored event; a usage of 12 becomes "12%".
     */
    private val cpuUsage: String
        get() {
            val cpu = CpuUsage.usage()
            val str = "$cpu%"
            Logger.d("getCPUUsage $str")
            return str
        }

    /**
     * Whole mebibytes by integer division: 47185920 bytes used and a 268435456-byte limit give
     * "45mb/256mb". The 1 and 2 in the format are minimum widths, so 5 and 8 give "5mb/ 8mb".
     */
    private val memoryInfo: String
        get() {
            val runtime = Runtime.getRuntime()
            val dataSize = 1024L
            val maxMemory = runtime.maxMemory()
            // Despite its name this holds maxMemory, the heap limit, not the currently allocated
            // heap.
            val totalMemory = maxMemory / dataSize / dataSize
            // Used heap is the allocated heap minus its free part.
            val usedMem = (runtime.totalMemory() - runtime.freeMemory()) / dataSize / dataSize
            val str = String.format(
                "%1dmb/%2dmb",
                usedMem, totalMemory
            )
            Logger.d("getMemoryInfo memory $str")
            return str
        }
}
