/*
 * Drives the listener side of a live group call. Server calls through LiveRepository push new
 * ListenerState values into listenerStateSubject, and the subscription made in initial applies
 * them to listenerState on the main thread and forwards them to showToast. requestJoin puts the
 * listener in the waiting state with a token, connect uses that token to join the RTC channel,
 * updateGroupcallState switches between online and offline from the seat list, and disconnect
 * leaves the channel or the queue. Because state is applied asynchronously, listenerState can lag
 * behind the last emitted value, and every subscription is added to disposables.
 */
package com.privolor.waveradio.dto.groupcall

import android.content.Context
import com.privolor.waveradio.api.live.LiveRepository
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.util.data.Log
import logging.Logger
import app.rtc.RtcAction
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy as subscribeWithCompletion
import io.reactivex.rxkotlin.subscribeBy as subscribeWithState
import io.reactivex.rxkotlin.subscribeBy as subscribeWithToken
import io.reactivex.android.schedulers.AndroidSchedulers

class LiveGroupCallManager(val application: Context,
                           private val liveApiClient: LiveRepository
) : GroupCallManager(application) {

    init {
        initial()
    }

    override fun getSource(): GroupCallSource = GroupCallSource.Live

    override fun initial() {
        Logger.debug("LiveGroupCallManager manager init")
        listenerStateSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWithState({ error: Throwable ->
            Logger.error("LiveGroupCallManager fail " + error.localizedMessage)
        }){
            // While still initialising, only a move to the waiting state is accepted
            if(listenerState !is ListenerState.ListenerInit || it is ListenerState.ListenerWaiting)
            {
                // Example: from ListenerInit, a ListenerOffline sent by a failed requestJoin is
                // dropped and the state stays ListenerInit; once the state has left init, every
                // later value is applied.
                listenerState = it
                showToast.onNext(it)
            }
        }.addTo(disposables)

    }

    override fun connect(dto: LiveDto) {
        // Repeated calls while online return here, so the handler is not added again and no second
        // join is dispatched.
        if(listenerState is ListenerState.ListenerOnline)
        {
            Logger.debug("Groupcall) Already online")
            return
        }
        Logger.debug("Groupcall) connectAgora")
        val me = meRepository.currentUser

        // The handler is registered on each call that gets past the online check, even when no
        // join follows.
        addEventHandler(me)

        // Joining needs the token stored by requestJoin's ListenerWaiting; in any other state, or
        // with no current user, no join is dispatched.
        if (listenerState is ListenerState.ListenerWaiting  && me != null) {
            Logger.debug("Groupcall SDK) join channel " + dto.id + " " + me.id + " " + listenerState.token)
            agoraManager.dispatch(
                RtcAction.JoinChannel(
                    listenerState.token,
                    dto.id,
                    me.id
                )
            )
        }
        // Volume indication is switched on whether or not a join was dispatched.
        rtcEngine.enableAudioVolumeIndication(500, 3, true)
    }

    override fun updateGroupcallState(liveDto: LiveDto) {
        // Finds the seat held by the current user; a null seat list or no matching seat gives
        // null.
        val seat = liveDto.groupCall?.seats?.firstOrNull { seat ->
            seat.user?.id == meRepository.currentUser?.id
        }

        // This method never moves the state out of ListenerInit or ListenerWaiting; it only
        // switches between online and offline after those states are left.
        if(listenerState !is ListenerState.ListenerInit
            && listenerState !is ListenerState.ListenerWaiting
        ) {
            if (seat == null) {
                // The offline value reuses the bySelf flag last recorded by disconnect.
                listenerStateSubject.onNext(ListenerState.ListenerOffline(isLeavedGroupcallBySelf))
            } else {
                listenerStateSubject.onNext(ListenerState.ListenerOnline())
            }
        }
    }

    override fun disconnect(dto: LiveDto, resumeRtmp: Boolean, bySelf: Boolean) {
        super.disconnect(dto, resumeRtmp, bySelf)
        // Storing the flag here lets a later updateGroupcallState report the same bySelf value.
        isLeavedGroupcallBySelf = bySelf
        if (listenerState is ListenerState.ListenerOnline) {
            agoraManager.dispatch(RtcAction.LeaveChannel)
            val me = meRepository.currentUser
            if (me != null) {
                // Offline is emitted whether the leave request fails or completes, so the online
                // state is left either way; with no current user, no offline value is sent.
                liveApiClient.leaveGroupCall(dto, me.id)
                    .subscribeWithCompletion({ error ->
                        Logger.logException(error)
                        listenerStateSubject.onNext(ListenerState.ListenerOffline(bySelf))
                    }, {
                        listenerStateSubject.onNext(ListenerState.ListenerOffline(bySelf))
                    }).addTo(disposables)
            }

        } else {
            if(listenerState is ListenerState.ListenerWaiting) {
                // Here offline is emitted only when leaving the queue completes.
                liveApiClient.leaveGroupCallWaitingQueue(dto).subscribeWithCompletion {
                        listenerStateSubject.onNext(ListenerState.ListenerOffline(bySelf))
                    }.addTo(disposables)
            }

        }
        // The listener is removed in every state, including init and offline, where no leave
        // request is made.
        agoraManager.dispatch(RtcAction.RemoveListener)
        Log.logToCrashlytics("Groupcall disconnectAgora  remove agEventHandler")
    }

    override fun requestJoin(liveDto: LiveDto) {
        liveApiClient.requestJoinGroupCall(liveDto)
            .subscribeWithToken({
            // A failed request reports offline, which initial drops while the state is still
            // ListenerInit.
            listenerStateSubject.onNext(ListenerState.ListenerOffline(isLeavedGroupcallBySelf))
            Logger.logFailure(it)
        }, {
            // The token returned by the server is kept in the waiting state for connect to use.
            listenerStateSubject.onNext(ListenerState.ListenerWaiting(it.token))
        }).addTo(disposables)

    }

    /**
     * Read-only views of the internal state and subjects for callers.
     */
    val currentListenerState: ListenerState
        get() = listenerState

    val joinSuccessSubject
        get() = onJoinSuccessSubject

    val speakingSubject
        get() = postSpeakingSubject

    val toastSubject
        get() = showToast

}
