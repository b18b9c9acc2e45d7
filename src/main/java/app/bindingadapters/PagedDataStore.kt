/*
 * Accumulates pages returned by the loader into one growing item list and republishes it through a
 * replaying subject. Every load request, from loadNextPage, reset or the first getData, goes into
 * a trigger subject that the init pipeline consumes one at a time. While the current page has
 * more, the loader is called with it and the result is appended. Failures go to the error streams
 * and are swallowed, so the pipeline keeps listening.
 */
package app.bindingadapters

import android.os.Parcelable
import app.bindingadapters.PagedDataSource.Data
import app.display.model.DataWithUpdateTime
import com.privolor.waveradio.util.data.Page
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import logging.Logger
import logging.logThrowable

class PagedDataStore<T : Parcelable>(private val loader: (Page<T>) -> Single<Page<T>>, page: Page<T> = Page.empty()): PagedDataSource<T> {

    private var page = page
    private var loading = false

    private val dataSubject = BehaviorSubject.createDefault<Data<T>>(Data(page.data, page.hasNext()))
    private val loadingSubject = PublishSubject.create<Boolean>()
    private val loadingState: Observable<Boolean> = loadingSubject
    private val refreshSubject = PublishSubject.create<Unit>()
    private val errorSubject = PublishSubject.create<Throwable>()
    private val fatalErrorSubject = PublishSubject.create<Throwable>()
    private val disposables = CompositeDisposable()
    private val items = page.data.toMutableList()

    init {
        // take(1) with repeat() resubscribes only after a load finishes, so a trigger arriving
        // mid-load is dropped rather than queued.
        refreshSubject.take(1).flatMapMaybe {
            if (this@PagedDataStore.page.hasNext()) {
                this@PagedDataStore.loader(this@PagedDataStore.page)
                        .toMaybe()
                        .onErrorResumeNext {
                            loadingSubject.onNext(false)
                            errorSubject.onNext(it)
                            // loading is set by getData's initial request; while it is true, the
                            // failure also goes to fatalErrors and the flag is cleared.
                            if (loading) {
                                fatalErrorSubject.onNext(it)
                                loading = false
                            }
                            Maybe.empty()
                        }
            } else {
                loading = false
                loadingSubject.onNext(false)
                Maybe.empty<Page<T>>()
            }
        }.repeat().subscribe({ p: Page<T> ->
            loading = false
            loadingSubject.onNext(false)
            // Items are appended, not replaced, and subscribers receive a copy, so later edits
            // don't change lists already emitted.
            items.addAll(p.data)
            this.page = p
            dataSubject.onNext(Data(items.toList(), p.hasNext(), p.lastUpdate, p.total, p.timestamp, p.maxCount))
        }, ::logThrowable).addTo(disposables)

    }

    override fun loadNextPage() {
        refreshSubject.onNext(Unit)
    }

    override fun reset() {
        // Announces loading, then swaps in Page.empty() and clears items before triggering a load
        // from that page.
        loadingSubject.onNext(true)
        page = Page.empty()
        items.clear()
        refreshSubject.onNext(Unit)
    }

    override fun snapshot(): DataWithUpdateTime<T> {
        return DataWithUpdateTime(items.toList(), page.lastUpdate)
    }

    override fun loading(): Observable<Boolean> = loadingState

    override fun fatalErrors(): Observable<Throwable> = fatalErrorSubject

    override fun errors(): Observable<Throwable> = errorSubject

    override fun getData(): Observable<Data<T>> {
        // Only a call on an empty store whose page has more starts a load; otherwise it just
        // observes, replaying the latest Data on the main thread.
        if (page.hasNext() && items.isEmpty()) {
            refreshSubject.onNext(Unit)
            loading = true
        }
        return dataSubject.observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Clears without publishing, so subscribers keep the last Data until the next load or update.
     */
    fun clearItems() {
        items.clear()
    }

    fun updateItems(setter: (List<T>) -> List<T>) {
        val updated = setter(items)
        // List equality compares contents, so items are rewritten only when the setter returns
        // different contents; the setter receives the live list.
        if (updated != items) {
            items.clear()
            items.addAll(updated)
        }
        // Always republishes, but lastUpdate, total, timestamp and maxCount fall back to Data's
        // defaults.
        dataSubject.onNext(Data(items.toList(), page.hasNext()))
    }
}
