/*
 * Drives PagingUseCase under Robolectric against Source, a repository whose requests stay open
 * until the test answers them. Each getList call logs its isAddMoreItems flag in requests and
 * parks a SingleSubject in pending. answer completes the oldest one, and idle then drains the main
 * looper so assertions see list and loadState after queued work has run. The request log tells a
 * call that reached the repository from one the use case dropped.
 */
package com.privolor.waveradio.util.data.paging

import android.app.Application
import android.graphics.Point
import android.os.Looper
import com.privolor.waveradio.dto.tormelin.Filter
import com.privolor.waveradio.util.data.Page
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The busy-state rules of PagingUseCase: which loads wait for the one in flight, and what the list shows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PagingUseCaseTest {
    private val param = PagingQueryParam.ListParam(ListCategory.Latest(Filter.My))

    /** Each request waits until the test answers it, reporting loading around it as the app's sources do. */
    private class Source : BasePagingRepository<Point, PagingQueryParam.ListParam> {
        override var page: Page<Point> = Page.empty()
        val pending = mutableListOf<SingleSubject<Page<Point>>>()
        // One entry per getList call, true for a load-more and false otherwise.
        val requests = mutableListOf<Boolean>()
        private var items: List<Point> = emptyList()

        override fun getList(param: PagingQueryParam.ListParam, isAddMoreItems: Boolean, onLoading: (Boolean) -> Unit): Single<List<Point>> {
            requests += isAddMoreItems
            onLoading(true)
            val answer = SingleSubject.create<Page<Point>>().also { pending += it }
            // Merges the answer into items through the repository's updateExistData, and reports
            // loading false only after the merged list is delivered.
            return answer.map { updateExistData(isAddMoreItems, items, it).also { merged -> items = merged } }
                .doAfterSuccess { onLoading(false) }
        }
    }

    private class UseCase(source: Source) : PagingUseCase<Point, PagingQueryParam.ListParam, Source>(source) {
        /**
         * Exposes the base class's _loadState and _list so the tests can read them.
         */
        override val loadState get() = _loadState
        override val list get() = _list
    }

    private val source = Source()
    private val useCase = UseCase(source)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun answer(vararg xs: Int, cursor: String? = null) {
        // removeAt(0) throws IndexOutOfBoundsException when nothing is pending, so answering a
        // call the use case dropped fails here.
        source.pending.removeAt(0).onSuccess(Page(xs.map { Point(it, 0) }, cursor, false))
        idle()
    }

    @Test
    fun firstLoadShowsLoadingThenTheList() {
        useCase.firstLoad(param)
        idle()
        assertEquals(PagingLoadState.Loading, useCase.loadState.value)
        assertTrue(useCase.isStillLoading())
        answer(1, 2, cursor = "c2")
        assertEquals(listOf(Point(1, 0), Point(2, 0)), useCase.list.value)
        assertEquals(PagingLoadState.None, useCase.loadState.value)
        assertFalse(useCase.isStillLoading())
    }

    @Test
    fun loadMoreAndRefreshWaitForTheLoadInFlight() {
        useCase.firstLoad(param)
        idle()
        useCase.loadMore(param)
        useCase.refresh(param)
        // Both calls made during the first load sent nothing, and the final log shows they were
        // dropped rather than queued.
        assertEquals(listOf(false), source.requests)
        answer(1, cursor = "c2")
        useCase.loadMore(param)
        idle()
        assertEquals(PagingLoadState.LoadMore, useCase.loadState.value)
        answer(2)
        assertEquals(listOf(Point(1, 0), Point(2, 0)), useCase.list.value)
        useCase.refresh(param)
        idle()
        assertEquals(PagingLoadState.Refreshing, useCase.loadState.value)
        answer(7)
        assertEquals(listOf(Point(7, 0)), useCase.list.value)
        // false, true, false: the first load, then the load-more and the refresh made after it had
        // finished.
        assertEquals(listOf(false, true, false), source.requests)
    }

    @Test
    fun firstLoadDoesNotWaitForTheLoadInFlight() {
        useCase.firstLoad(param)
        idle()
        useCase.firstLoad(param)
        // A second firstLoad reaches the repository even though the first is still pending.
        assertEquals(listOf(false, false), source.requests)
    }

    @Test
    fun loadMoreAtTheLastPageLeavesTheListAsItIs() {
        useCase.firstLoad(param)
        idle()
        answer(1)
        useCase.loadMore(param)
        idle()
        // The first page came with no cursor, so loadMore sends no request and loadState stays
        // None.
        assertEquals(listOf(false), source.requests)
        assertEquals(listOf(Point(1, 0)), useCase.list.value)
        assertEquals(PagingLoadState.None, useCase.loadState.value)
    }

    @Test
    fun clearedUseCaseIgnoresLateAnswers() {
        useCase.firstLoad(param)
        idle()
        useCase.clearResource()
        answer(1)
        // list was never set: the answer given after clearResource does not reach it.
        assertEquals(null, useCase.list.value)
    }
}
