/*
 * Base class for group call handling built on an RtcController: it owns the controller, exposes
 * its engine lazily and turns engine events into Rx subject emissions. addEventHandler subscribes
 * to the controller's event stream on the main thread and then dispatches AddListener. Join
 * success and leave events become listener states, and local speech becomes a postSpeakingSubject
 * signal. switchAgoraByMute logs mute events around the engine call and tracks the last successful
 * mute in isSdkMute, which disconnect and release reset. Subclasses supply initial and fill in the
 * empty feature hooks.
 */
package com.privolor.waveradio.dto.groupcall

import android.content.Context
import app.event.PushStreamerEventManager
import app.event.StreamerEventInfo
import app.login.UserRepository
import app.rtc.RtcAction
import app.rtc.RtcController
import app.rtc.RtcEvent
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.live.UserVolumeDto
import io.agora.rtc2.Constants
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.UserInfo
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

abstract class GroupCallManager(application: Context) : GroupCallFeature, KoinComponent {
    private val streamerEventManager: PushStreamerEventManager by inject()

    protected val disposables = CompositeDisposable()
    private var disposable: Disposable? = null

    /**
     * Reset to false on every join success and passed into ListenerOffline on leave, so
     * subscribers can tell whether the leave was self-initiated.
     */
    protected var isLeavedGroupcallBySelf: Boolean = false

    abstract fun initial()

    /**
     * Any nonzero return code from getUserInfoByUid yields null rather than a partly filled
     * account.
     */
    private fun getUserAccountIdByUid(uid: Int): String? {
        val info = UserInfo()

        return if (rtcEngine.getUserInfoByUid(uid, info) != 0) {
            null
        } else {
            info.userAccount
        }
    }

    protected val agoraManager: RtcController = RtcController(application)

    protected val rtcEngine: RtcEngine by lazy {
        agoraManager.engine
    }

    /**
     * Requires application to be a WaveApplication; any other Context fails the cast at
     * construction.
     */
    protected val meRepository: UserRepository = (application as WaveApplication).scope.get()

    protected val listenerStateSubject = PublishSubject.create<ListenerState>()
    protected var listenerState: ListenerState = ListenerState.ListenerInit(false)
    protected val showToast = PublishSubject.create<ListenerState>()
    protected val postSpeakingSubject = PublishSubject.create<Unit>()
    protected val onJoinSuccessSubject = PublishSubject.create<Unit>() // joinchannel did success 호출

    fun addEventHandler(userDto: UserDto?) {
        val dispatcher = agoraManager

        // Disposing the previous subscription first keeps a single handler, so repeated calls
        // don't deliver each event twice.
        disposable?.dispose()
        disposable = dispatcher.eventStream
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
            when (val event = it) {
                is RtcEvent.OnAudioVolumeIndication -> { // uid 0 은 로컬 사용자
                    event.speakers.map { speaker ->
                        if (speaker.uid == 0 && userDto != null && (speaker.vad != 0 || speaker.volume >= 70)) {
                            postSpeakingSubject.onNext(Unit)
                            UserVolumeDto(userDto.id, true)
                        } else {
                            // Remote speakers resolve to their account id, and a uid the engine
                            // can't resolve maps to null.
                            getUserAccountIdByUid(speaker.uid)?.let {
                                UserVolumeDto(it, true)
                            }
                        }
                    }
                }

                is RtcEvent.OnJoinChannelSuccess -> {
                    isLeavedGroupcallBySelf = false
                    listenerStateSubject.onNext(ListenerState.ListenerOnline())
                    onJoinSuccessSubject.onNext(Unit)
                }

                is RtcEvent.OnLeaveChannel -> {
                    listenerStateSubject.onNext(ListenerState.ListenerOffline(isLeavedGroupcallBySelf))
                }

                else -> null
            }
        }

        // The controller is told to add its listener only after the subscription above exists.
        dispatcher.dispatch(RtcAction.AddListener)
    }

    override fun connect(dto: LiveDto) {
    }

    /**
     * Null means the mute state is unknown; it is set only when muteLocalAudioStream returns
     * ERR_OK and cleared on disconnect and release.
     */
    var isSdkMute: Boolean? = null
        private set

    override fun disconnect(dto: LiveDto, resumeRtmp: Boolean, bySelf: Boolean) {
        // Only stops event handling; the engine itself is destroyed in release.
        disposable?.dispose()
        isSdkMute = null
    }

    override fun requestJoin(liveDto: LiveDto) {
    }

    override fun switchAgoraByMute(muted: Boolean) {
        // The mute event is logged before the call without a code and again afterwards with the
        // engine's result code as text.
        streamerEventManager.addMuteEvent(
            StreamerEventInfo.ExitReason.OnSeat,
            muted
        )
        val muteError = rtcEngine.muteLocalAudioStream(muted)

        if (muteError == Constants.ERR_OK) {
            isSdkMute = muted
        }

        streamerEventManager.addMuteEvent(
            StreamerEventInfo.ExitReason.OnSeat,
            muted,
            muteError.toString()
        )

        // Runs whether or not the mute call succeeded, turning local audio off when muted and on
        // otherwise.
        rtcEngine.enableLocalAudio(muted.not())
    }

    override fun updateGroupcallState(liveDto: LiveDto) {
    }

    fun release() {
        agoraManager.dispatch(RtcAction.Destroy)
        isSdkMute = null
        // clear, unlike dispose, leaves the CompositeDisposable usable for later additions.
        disposables.clear()
    }
}
