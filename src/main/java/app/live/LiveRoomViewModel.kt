/*
 * Coordinates a live room screen: it keeps one active pull stream, relays follow, unfollow and
 * promo-dialog requests to observers through Rx subjects, and signals when the room is ready.
 * Readiness comes from whichever happens first: a third call to onLoadStep, or a two-minute timer
 * started at construction. Either one emits true and completes readySubject. Room data comes from
 * LiveRepository, and exiting goes through LiveGiftController. When the view model is cleared, the
 * timer is cancelled and the injected LiveBulletManager is disconnected.
 */
package app.live

import android.content.Context
import app.accountlogin.DisposableViewModel
import app.liveroom.LiveBulletManager
import com.privolor.waveradio.api.live.LiveRepository
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.config.showGamePromo
import com.privolor.waveradio.util.PreferenceStorage
import config.ConfigRepository
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import logging.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LiveRoomViewModel(
    private val application: Context,
    private val liveApiClient: LiveRepository,
    private val minimumRepository: LiveGiftController,
    private val configRepository: ConfigRepository,
    private val preferenceStorage: PreferenceStorage
) : DisposableViewModel(), KoinComponent {
    private var loadCount = 0
    /**
     * A BehaviorSubject, so late subscribers still receive the last emitted key.
     */
    val stateSubject: BehaviorSubject<LiveUuidKey> = BehaviorSubject.create()
    private val pullStreamViewModels = arrayListOf<PullStreamViewModel>()

    private val liveIdSubject: PublishSubject<String> = PublishSubject.create()

    fun selectLive(liveId: String) {
        liveIdSubject.onNext(liveId)
    }

    fun setCurrentPullStreamViewModel(pullStreamViewModel: PullStreamViewModel) {
        // Stops, unsubscribes and drops every previously held view model before adding the new
        // one, so the list holds at most one entry after this call.
        val iterator = pullStreamViewModels.iterator();
        while (iterator.hasNext()) {
            val viewModel = iterator.next()

            Logger.d("Stream Flow> setCurrentPullStreamViewModel> stopStream and unsubscribe pubnub ${viewModel.liveDtoLiveData.value?.title}")
            viewModel.stopPullStream()
            viewModel.unsubscribePubNub()
            iterator.remove()
        }

        pullStreamViewModels.add(pullStreamViewModel)
    }

    fun emitUnfollow(user:UserDto) {
        unfollowUserSubject.onNext(user)
    }
    fun emitFollow(user:UserDto) {
        followUserSubject.onNext(user)
    }

    val followUserSubject: PublishSubject<UserDto> = PublishSubject.create()
    val unfollowUserSubject: PublishSubject<UserDto> = PublishSubject.create()
    /**
     * Replays the last requested dialog type to any new subscriber.
     */
    val dialogSubject: BehaviorSubject<GiftDialogType> = BehaviorSubject.create()

    private var promoPending = true
    fun setPromoPending(value: Boolean) {
        this.promoPending = value
    }

    fun isPromoPending() = promoPending

    fun showPromoDialog() {
        // The gift dialog takes priority over the game promo. When config is null, neither dialog
        // is sent and promoPending keeps its current value.
        if (preferenceStorage.isShowGiftDialog()) {
            dialogSubject.onNext(GiftDialogType.GiftDialog)
        } else {
            configRepository.config?.apply {
                if (isGameEnable() && showGamePromo(preferenceStorage)) {
                    dialogSubject.onNext(GiftDialogType.GameDialog)
                } else {
                    // Reached only when neither dialog qualifies, marking that no promo is
                    // waiting.
                    promoPending = false
                }
            }
        }
    }

    fun exitLive(liveId: String) {
        minimumRepository.exitRoom(liveId)
    }

    private val readyTimerDisposables = CompositeDisposable()

    // Marks the room ready after two minutes even if fewer than three load steps arrived
    init {
        // The lambda reads readySubject, which is declared further down but is already initialized
        // by the time the delay elapses.
        Observable.just(true)
            .delay(2, TimeUnit.MINUTES)
            .subscribeBy(onNext = {
                readySubject.onNext(true)
                readySubject.onComplete()
            }).addTo(readyTimerDisposables)
    }

    fun onLoadStep() {
        // For example, the first and second calls only count. The third call emits true and
        // completes the subject. After that, later calls or the timer firing reach a completed
        // subject and emit nothing.
        loadCount++
        if (loadCount == 3) {
            readySubject.onNext(true)
            readySubject.onComplete()
        }
    }

    /**
     * A PublishSubject, so observers must subscribe before the third step or the timer fires;
     * otherwise they miss the single true value.
     */
    val readySubject: PublishSubject<Boolean> = PublishSubject.create()

    /**
     * Disposing readyTimerDisposables cancels the two-minute timer if it is still pending. streamService is
     * injected lazily, so it may first be resolved here.
     */
    override fun onCleared() {
        super.onCleared()
        readyTimerDisposables.dispose()
        streamService.onDisconnect()
    }

    private val streamService: LiveBulletManager by inject()

    fun fetchLive(liveId: String): Single<LiveDto> {
        // Ids made only of whitespace fail at once, without any repository call.
        return if (liveId.isBlank()) {
            Single.error(Throwable("liveId is Blank !!!"))
        } else {
            liveApiClient.fetchLive(liveId)
        }
    }
}
