/*
 * Loads bag missions as soon as it is created and publishes them as MissionViewState through
 * state. completeMission sends a claim, reloads the list after each success and turns failures
 * into toast events on errorEvent. Both requests register their subscriptions with the
 * DisposableViewModel base.
 */
package com.privolor.waveradio.baggage

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.bag.BagRepository
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.error.WaveDomainErrorCode
import com.privolor.waveradio.dto.baggage.BagMission
import app.bindingadapters.Event
import common.RxTransformers
import io.reactivex.rxkotlin.subscribeBy
import app.util.getLocalizedString
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import toast.ToastEvent.ActionType
import app.accountlogin.DisposableViewModel

class BagMissionViewModel(
    private val bagApiClient: BagRepository,
    private val domainExceptionParser: DomainExceptionParser
) : DisposableViewModel(), KoinComponent {
    /**
     * Injected through Koin only to resolve localized toast strings.
     */
    private val application: Application by inject()
    private val mutableState = MutableLiveData<MissionViewState>()
    val state: LiveData<MissionViewState> = mutableState

    private val mutableErrorEvent = MutableLiveData<Event<ActionType>>()
    val errorEvent: LiveData<Event<ActionType>> = mutableErrorEvent

    init {
        loadMissions()
    }

    /**
     * Generic fallback toast for failures without a specific mapping.
     */
    private fun createErrorEvent(): Event<ActionType> {
        return Event<ActionType>(ActionType.ToastMessage(application.getLocalizedString("toast_errortryagain")))
    }

    private fun loadMissions() {
        // Each call, including the reload after a claim, publishes a fresh ShowList built from the
        // response data.
        val request = bagApiClient.loadBagMissions().toObservable().compose(RxTransformers.retryPolicy())
        addDisposable(request.subscribe {
            mutableState.value = MissionViewState.ShowList(it.data)
        })
    }

    fun completeMission(missionId: String, liveId: String? = null) {
        addDisposable(bagApiClient.completeMission(missionId, liveId)
            .doAfterSuccess {
                loadMissions()
            }
            .subscribeBy(
                onSuccess = {

                },
                onError = {
                    val handled = domainExceptionParser.parse(it)
                    when (handled?.code) {
                        // Known codes get their own messages; a null parse result gives a null
                        // code and falls to the else branch.
                        WaveDomainErrorCode.BagMissionNotFound -> {
                            mutableErrorEvent.value = Event<ActionType>(
                                ActionType.ToastMessage(application.getLocalizedString("baggage_toast_mission_not_found"))
                            )
                        }
                        WaveDomainErrorCode.BagMissionAlreadyDone -> {
                            mutableErrorEvent.value = Event<ActionType>(
                                ActionType.ToastMessage(application.getLocalizedString("baggage_toast_missoin_done"))
                            )
                        }
                        else -> {
                            mutableErrorEvent.value = createErrorEvent()
                        }
                    }
                }
            ))
    }

    /**
     * Has a single case, so the dialog's when only needs to handle ShowList; there is no loading
     * or empty state here.
     */
    sealed class MissionViewState {
        data class ShowList(val list: List<BagMission>) : MissionViewState()
    }
}
