/*
 * Wraps a voice-chat engine behind two Rx streams. Callers push RtcAction commands through
 * dispatch, and the engine's callbacks come back as RtcEvent values on eventStream. Commands wait
 * in a subject and run one at a time on the io scheduler. The engine itself is built lazily on
 * first access. The joined channel and the client role are kept in a StateHolder that the
 * companion object shares across every instance. Once a Destroy command has run, the command
 * stream completes and later commands are dropped.
 */
package app.rtc

import io.reactivex.Observable
import android.content.Context
import com.privolor.waveradio.R
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.RtcEngineConfig
import logging.Logger
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class RtcController(ctx: Context) {

    /**
     * This handler is installed through the engine config, so callbacks start as soon as the
     * engine exists. Each callback is logged and then pushed onto events, which reaches only
     * subscribers already attached to eventStream.
     */
    private val eventHandler = object : IRtcEngineEventHandler() {
        override fun onAudioVolumeIndication(
            speakers: Array<out IRtcEngineEventHandler.AudioVolumeInfo>,
            totalVolume: Int
        ) {
            // Drops silent reports, for example zero speakers with total volume 0. A report that
            // lists speakers but has volume 0 still passes.
            if (speakers.isEmpty() && totalVolume == 0) return
            log("onAudioVolumeIndication speakers: ${speakers.size} , volume: $totalVolume")
            // The SDK array is copied into a List, so the event holds a Kotlin list.
            events.onNext(RtcEvent.OnAudioVolumeIndication(speakers.toList()))
        }

        override fun onConnectionStateChanged(state: Int, reason: Int) {
            log("onConnectionStateChanged state:$state ,reason: $reason")
            events.onNext(RtcEvent.OnConnectionStateChanged(state, reason))
        }

        override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
            log("onJoinChannelSuccess channel:$channel ,uid: $uid , elapsed:$elapsed")
            events.onNext(RtcEvent.OnJoinChannelSuccess(channel, uid, elapsed))
        }

        override fun onLeaveChannel(stats: IRtcEngineEventHandler.RtcStats) {
            log("onLeaveChannel stats:$stats")
            events.onNext(RtcEvent.OnLeaveChannel(stats))
        }

        override fun onRtmpStreamingStateChanged(url: String, state: Int, reason: Int) {
            log("onRtmpStreamingStateChanged state:$state ,reason: $reason, url:$url")
            events.onNext(RtcEvent.OnRtmpStreamingStateChanged(url, state, reason))
        }

        override fun onUserJoined(uid: Int, elapsed: Int) {
            log("onUserJoined uid:$uid ,elapsed: $elapsed")
            events.onNext(RtcEvent.OnUserJoin(uid, elapsed))
        }

        override fun onUserOffline(uid: Int, reason: Int) {
            log("onUserOffline uid:$uid ,reason: $reason")
            events.onNext(RtcEvent.OnUserOffline(uid, reason))
        }
    }

    /**
     * The engine is created on first access, on whatever thread touches it first. The app id comes
     * from a string resource, and this same handler object is set as the config's event handler.
     */
    val engine: RtcEngine by lazy {
        val config = RtcEngineConfig()
        config.mContext = ctx
        config.mAppId = config.context.getString(R.string.agora_app_id)
        config.mEventHandler = eventHandler
        config.mLogConfig = RtcEngineConfig.LogConfig()
        RtcEngine.create(config).apply {
            setChannelProfile(1)
            setAudioProfile(5, 3)
            // Stores the role in the shared state before applying the same value to the engine.
            getState().role = 1
            setClientRole(1)
        }
    }

    /**
     * Queue of pending commands, read only by the pipeline set up in init.
     */
    private val actions = PublishSubject.create<RtcAction>()
    private val events = PublishSubject.create<RtcEvent>()
    /**
     * Read-only view of events for subscribers.
     */
    val eventStream: Observable<RtcEvent> = events

    /**
     * Returns at once. The action runs later on an io thread, after every action dispatched before
     * it.
     */
    fun dispatch(action: RtcAction) {
        actions.onNext(action)
    }

    companion object {

        /**
         * Returns the StateHolder shared by all RtcController instances, creating it on the first
         * call.
         */
        private fun getState(): StateHolder {
            return stateHolder.value
        }

        private val stateHolder: Lazy<StateHolder> = lazy { StateHolder() }
    }

    init {
        // concatMap finishes each action's inner observable before it starts the next, so commands
        // keep their order. Because the inner observable is just(Unit), it completes right after
        // its action runs.
        actions
            .observeOn(Schedulers.io())
            .concatMap {
                // Failures are logged and swallowed here. A failing command, such as a rejected
                // token, therefore does not end the stream or block later actions.
                try {
                    when (it) {
                        is RtcAction.AddListener -> addHandler()
                        is RtcAction.Destroy -> destroy()
                        is RtcAction.JoinChannel -> joinChannel(it.token, it.channel, it.userId)
                        is RtcAction.LeaveChannel -> leaveChannel()
                        is RtcAction.RenewToken -> renewToken(it.token)
                        is RtcAction.RemoveListener -> removeHandler()
                    }
                } catch (e: Exception) {
                    Logger.log("rtc action $it failed: $e")
                }
                Observable.just(Unit)
            }
            .onErrorReturn { }
            .subscribe()
    }

    private fun addHandler() {
        engine.addHandler(eventHandler)
    }

    /**
     * Detaches the shared handler, after which SDK callbacks no longer reach eventStream.
     */
    private fun removeHandler() {
        engine.removeHandler(eventHandler)
    }

    /**
     * The handler is removed before the engine is destroyed. Completing actions then ends the
     * pipeline, so any dispatch after Destroy is ignored.
     */
    private fun destroy() {
        removeHandler()
        RtcEngine.destroy()
        actions.onComplete()
    }

    /**
     * The channel is stored only if the join call returns without throwing. Actual success arrives
     * later as OnJoinChannelSuccess.
     */
    private fun joinChannel(token: String, channel: String, userId: String) {
        engine.joinChannelWithUserAccount(token, channel, userId)
        getState().channel = channel
    }

    /**
     * Clears the stored channel right after the leave request, without waiting for OnLeaveChannel.
     */
    private fun leaveChannel() {
        engine.leaveChannel()
        getState().clearChannel()
    }

    private fun renewToken(token: String) {
        engine.renewToken(token)
    }

    /**
     * Tags every SDK callback line with a fixed prefix before logging it.
     */
    private fun log(msg: String) {
        Logger.log("agora sdk callback: $msg")
    }

}
