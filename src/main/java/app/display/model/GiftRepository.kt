/*
 * Loads every page of gifts, indexes each gift by id, queues its sound download, and publishes the
 * full list once no page is left. Readers either observe that list through a subject that hands
 * the latest value to each new subscriber, or look gifts up in the index. Lookups miss until the
 * page carrying the gift has arrived.
 */
package app.display.model

import com.privolor.waveradio.api.gift.GiftRepository as GiftApiClient
import com.privolor.waveradio.dto.gift.Gift
import timber.log.Timber
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.BehaviorSubject

class GiftRepository(
    giftApiClient: GiftApiClient,
    giftSoundManager: GiftSoundDownloader
) {

    private val disposables =  CompositeDisposable()

    private val dataSource = GiftDataSource(giftApiClient)

    private val giftsSubject = BehaviorSubject.create<DataWithUpdateTime<Gift>>()

    private val giftsById = HashMap<String, Gift>()

    init {
        // Keep loading pages until the last one, then publish the full snapshot
        dataSource.getData().subscribe {
            if (it.hasNext) {
                dataSource.loadNextPage()
            } else {
                // Only the last page triggers this, so subscribers see nothing until loading ends.
                giftsSubject.onNext(dataSource.snapshot())
            }
            it.data.forEach { gift ->
                giftsById[gift.id] = gift
                // Blank or missing URLs queue no download.
                gift.soundUrl?.takeIf { it.isNotBlank() }?.let {
                    giftSoundManager.enqueueDownload(gift.id, it)
                }
            }
            Timber.i("gift fetcher getData count: ${it.data.size}")
        }.addTo(disposables)
        dataSource.errors().subscribe {
            Timber.e(it)
        }.addTo(disposables)
    }

    fun clear() {
        dataSource.reset()
    }

    fun getGiftsStream(): Observable<DataWithUpdateTime<Gift>> {
        val data = dataSource.snapshot().data
        // An empty snapshot resets the source, and the caller still gets the same subject, which
        // emits once loading finishes.
        if (data.isEmpty()) {
            dataSource.reset()
        }
        return giftsSubject
    }

    fun getGift(id: String): Gift? {
        if (giftsById.contains(id)) {
            return giftsById[id]
        }
        // A miss resets the source and returns null straight away instead of waiting for data.
        dataSource.reset()
        return null
    }

    fun findByAnimationId(id: String): Gift? {
        return giftsById.values.find { it.animationId == id }
    }
}
