/*
 * Checks PagingManager with fake loaders: serve builds one that appends the cursor it receives to
 * cursors and answers with a fixed Page, so a test can assert which cursor each call sent, the
 * Result it returned and currentList afterward. Concurrency tests park a loader on a
 * CompletableDeferred gate. runBlocking runs all coroutines on one thread, so a launched load
 * reaches the gate only when the test yields.
 */
package com.privolor.waveradio.util.data.paging

import com.privolor.waveradio.api.error.Result
import com.privolor.waveradio.api.error.WaveDomainErrorCode
import com.privolor.waveradio.util.data.Page
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The paging rules of PagingManager: when a load runs, what it keeps, and how a refresh wins. */
class PagingManagerTest {
    /**
     * JUnit makes a new instance per test, so each test starts with an empty manager and an empty
     * cursors list.
     */
    private val manager = PagingManager<String>()
    private val cursors = mutableListOf<String?>()

    private fun page(vararg items: String, cursor: String? = null) = Page(items.toList(), cursor, false)

    /**
     * Records the cursor before answering, so a loader the manager skips leaves cursors unchanged.
     */
    private fun serve(page: Page<String>): suspend (String?) -> Result<Page<String>, *> = { cursor ->
        cursors += cursor
        Result.Success(page)
    }

    @Test
    fun loadMoreBeforeAnyRefreshLoadsNothing() = runBlocking {
        // Before any refresh the manager answers with an empty success and never calls the loader.
        assertEquals(Result.Success(emptyList<String>()), manager.loadMore(serve(page("a"))))
        assertTrue(cursors.isEmpty())
        assertTrue(manager.currentList.isEmpty())
    }

    @Test
    fun refreshStartsWithoutCursorAndReplacesTheList() = runBlocking {
        manager.refresh(serve(page("a", "b", cursor = "c2")))
        assertEquals(Result.Success(listOf("z")), manager.refresh(serve(page("z", cursor = "c9"))))
        // Both refreshes sent null: a refresh ignores the cursor c2 left by the first page.
        assertEquals(listOf<String?>(null, null), cursors)
        assertEquals(listOf("z"), manager.currentList)
        assertEquals(listOf("z"), manager.observableData.value)
    }

    @Test
    fun loadMoreSendsTheCursorAndAppends() = runBlocking {
        manager.refresh(serve(page("a", "b", cursor = "c2")))
        assertEquals(Result.Success(listOf("c")), manager.loadMore(serve(page("c", cursor = "c3"))))
        manager.loadMore(serve(page("d")))
        // null is the refresh's cursor; c2 and c3 are the cursors of the pages before each
        // loadMore, and that call's Result held only its own items.
        assertEquals(listOf(null, "c2", "c3"), cursors)
        assertEquals(listOf("a", "b", "c", "d"), manager.currentList)
    }

    @Test
    fun theLastPageStopsLoadMore() = runBlocking {
        manager.refresh(serve(page("a", cursor = "")))
        // The refresh page's cursor marks it as the last, so loadMore answers with an empty
        // success without calling the loader.
        assertEquals(Result.Success(emptyList<String>()), manager.loadMore(serve(page("b"))))
        assertEquals(listOf<String?>(null), cursors)
        assertEquals(listOf("a"), manager.currentList)
    }

    @Test
    fun anErrorIsReturnedAndChangesNothing() = runBlocking {
        manager.refresh(serve(page("a", cursor = "c2")))
        val failed = manager.loadMore { Result.Error(WaveDomainErrorCode.GiftOffline) }
        assertEquals(Result.Error(WaveDomainErrorCode.GiftOffline), failed)
        assertEquals(listOf("a"), manager.currentList)
        // The cursor is still the old one, so the next load asks for the same page again.
        manager.loadMore(serve(page("b")))
        assertEquals(listOf(null, "c2"), cursors)
        // A failed refresh also returns its error and keeps the list rather than clearing it.
        assertEquals(Result.Error(WaveDomainErrorCode.Default), manager.refresh { Result.Error(WaveDomainErrorCode.Default) })
        assertEquals(listOf("a", "b"), manager.currentList)
    }

    @Test
    fun aSecondLoadMoreWhileOneRunsLoadsNothing() = runBlocking {
        manager.refresh(serve(page("a", cursor = "c2")))
        val gate = CompletableDeferred<Unit>()
        val first = launch { manager.loadMore { gate.await(); Result.Success(page("b", cursor = "c3")) } }
        // Runs the first load until it suspends at gate.await, so it is in flight for the second
        // call.
        yield()
        assertEquals(Result.Success(emptyList<String>()), manager.loadMore(serve(page("x"))))
        gate.complete(Unit)
        first.join()
        assertEquals(listOf("a", "b"), manager.currentList)
        // Once the first load is over, loading more works again.
        manager.loadMore(serve(page("c")))
        assertEquals(listOf("a", "b", "c"), manager.currentList)
    }

    @Test
    fun refreshCancelsARunningLoadMoreAndItsPageIsNeverApplied() = runBlocking {
        manager.refresh(serve(page("a", cursor = "c2")))
        val gate = CompletableDeferred<Unit>()
        var cancelled = false
        val stale = launch {
            try {
                manager.loadMore { gate.await(); Result.Success(page("stale")) }
            } catch (e: CancellationException) {
                cancelled = true
            }
        }
        yield()
        // Refresh runs while the stale load is suspended; the test expects it to cancel that load,
        // which then surfaces as CancellationException in the launched coroutine.
        manager.refresh(serve(page("fresh", cursor = "c5")))
        gate.complete(Unit)
        stale.join()
        assertTrue(cancelled)
        assertEquals(listOf("fresh"), manager.currentList)
        // Loading more works after the cancelled load, so cancellation also cleared the in-flight
        // state.
        manager.loadMore(serve(page("more")))
        assertEquals(listOf("fresh", "more"), manager.currentList)
    }

    @Test
    fun updateItemReplacesTheFirstMatchOnly() = runBlocking {
        manager.refresh(serve(page("a", "b", "a")))
        manager.updateItem({ it == "a" }, { it.uppercase() })
        assertEquals(listOf("A", "b", "a"), manager.currentList)
        val before = manager.currentList
        manager.updateItem({ it == "q" }, { "never" })
        // Identity, not equality: with no match the manager keeps the very same list object.
        assertTrue(before === manager.currentList)
    }
}
