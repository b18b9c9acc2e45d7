/*
 * Keeps the live-list sort order and banner events as Rx streams. The sort order starts from the
 * value in preference storage, and each new order is saved before it is emitted, so a new
 * subscriber gets the latest order. Banner events reach only current subscribers.
 */
package app.home2

import com.privolor.waveradio.api.live.LiveRepository.LiveSortOrder
import com.privolor.waveradio.maintab.view.banner.BannerView
import com.privolor.waveradio.util.PreferenceStorage
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class LiveSortStore(private val preferenceStorage: PreferenceStorage) {
    private val sortBySubject: BehaviorSubject<LiveSortOrder> = BehaviorSubject.create()
    private val bannerStateSubject: PublishSubject<BannerView.BannerEvent> = PublishSubject.create()

    init {
        sortBySubject.onNext(preferenceStorage.getLivesSortBy())
    }

    fun getBannerStateStream(): Observable<BannerView.BannerEvent> {
        return bannerStateSubject
    }

    val sortByStream: Observable<LiveSortOrder> get() {
        return sortBySubject
    }

    fun setBannerState(state: BannerView.BannerEvent) {
        bannerStateSubject.onNext(state)
    }

    fun setSortBy(sortBy: LiveSortOrder) {
        preferenceStorage.setLivesSortBy(sortBy)
        // Saving first means the stored order already matches the new value when subscribers react
        // to it.
        sortBySubject.onNext(sortBy)
    }
}
