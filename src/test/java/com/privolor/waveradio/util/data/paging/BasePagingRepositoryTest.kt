/*
 * Tests the page bookkeeping of BasePagingRepository against a fake source. The fake serves queued
 * pages in order, merges each into its item list with updateExistData, and records whether each
 * request asked for more items. The tests then check how firstLoad, loadMore and refresh update
 * the kept page and its cursor, when a request is made at all, and which placeholder pages report
 * a next page.
 */
package com.privolor.waveradio.util.data.paging

import android.graphics.Point
import com.privolor.waveradio.dto.tormelin.Filter
import com.privolor.waveradio.util.data.Page
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The page bookkeeping BasePagingRepository gives every paging source. */
class BasePagingRepositoryTest {
    private val param = PagingQueryParam.ListParam(ListCategory.Hot(Filter.All))

    /** Serves the queued pages in order, merging each as the app's comment source does. */
    private class Source(vararg pages: Page<Point>) : BasePagingRepository<Point, PagingQueryParam.ListParam> {
        // Each getList call takes the next queued page. A call past the last one throws
        // NoSuchElementException.
        private val queue = ArrayDeque(pages.toList())
        // Starts as the empty placeholder, which reports a next page.
        override var page: Page<Point> = Page.empty()
        var items: List<Point> = emptyList()
        // One entry per getList call, holding its isAddMoreItems flag.
        val requests = mutableListOf<Boolean>()

        override fun getList(param: PagingQueryParam.ListParam, isAddMoreItems: Boolean, onLoading: (Boolean) -> Unit): Single<List<Point>> {
            requests += isAddMoreItems
            // The merged list is stored back into items, so the next call merges onto it.
            return Single.just(queue.removeFirst()).map { updateExistData(isAddMoreItems, items, it).also { merged -> items = merged } }
        }
    }

    /**
     * A null cursor gives a page with no next page.
     */
    private fun page(vararg xs: Int, cursor: String? = null) = Page(xs.map { Point(it, 0) }, cursor, false)

    @Test
    fun firstLoadReplacesAndKeepsTheNewPage() {
        val source = Source(page(1, 2, cursor = "c2"))
        // Prefilled items show that a first load replaces them instead of appending.
        source.items = listOf(Point(9, 9))
        source.firstLoad(param) {}.test().assertValue(listOf(Point(1, 0), Point(2, 0)))
        assertEquals("c2", source.page.cursor)
        assertEquals(listOf(false), source.requests)
    }

    @Test
    fun loadMoreAppendsWhileThereIsANextPage() {
        val source = Source(page(1, cursor = "c2"), page(2, cursor = "c3"), page(3))
        source.firstLoad(param) {}.test()
        source.loadMore(param) {}.test().assertValue(listOf(Point(1, 0), Point(2, 0)))
        source.loadMore(param) {}.test().assertValue(listOf(Point(1, 0), Point(2, 0), Point(3, 0)))
        // The first load asks with false, and each later load asks with true.
        assertEquals(listOf(false, true, true), source.requests)
    }

    @Test
    fun loadMoreAfterTheLastPageNeverAsksAndNeverEmits() {
        val source = Source(page(1))
        source.firstLoad(param) {}.test()
        // The last page has no cursor, so loadMore never calls getList and its Single neither
        // emits nor completes.
        source.loadMore(param) {}.test().assertNoValues().assertNotComplete().assertNoErrors()
        assertEquals(listOf(false), source.requests)
    }

    @Test
    fun anEmptyPlaceholderPageStillReportsMore() {
        assertTrue(Page.empty<Point>().hasNext())
        assertTrue(!Page.noMore<Point>().hasNext())
        assertTrue(!Page.singleData(Point()).hasNext())
    }

    @Test
    fun refreshForgetsTheOldCursorFirst() {
        val source = Source(page(5))
        // A page with a cursor reports a next page. Refresh must load the new page with a
        // first-load request rather than continue from this stale cursor.
        source.page = page(cursor = "stale")
        assertTrue(source.page.hasNext())
        source.refresh(param) {}.test().assertValue(listOf(Point(5, 0)))
        assertTrue(!source.page.hasNext())
        assertEquals(listOf(false), source.requests)
    }
}
