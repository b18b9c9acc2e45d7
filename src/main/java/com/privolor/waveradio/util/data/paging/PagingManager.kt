/*
 * Holds a list of paged items in a state flow and fills it from a caller-supplied fetch that takes
 * a cursor. A refresh fetches with a null cursor and replaces the list and last page, while each
 * later load fetches from that page's cursor and appends. A mutex guards the page state and the
 * owning job, and a fetch result is written only if its job still owns loading when it returns.
 */
package com.privolor.waveradio.util.data.paging

import com.privolor.waveradio.api.error.Result
import com.privolor.waveradio.api.error.WaveDomainErrorCode
import com.privolor.waveradio.util.data.Page
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * A generic helper to manage paging state.
 * It tracks the running load in [activeJob] to prevent overlapping load requests.
 */
class PagingManager<T> {
    private val _dataFlow = MutableStateFlow<List<T>>(emptyList())
    val observableData = _dataFlow.asStateFlow()
    val currentList: List<T> get() = _dataFlow.value

    /**
     * Last page received, which supplies the cursor and the hasNext check; it stays null until a
     * refresh succeeds.
     */
    private var pageState: Page<T>? = null
    /**
     * Job that currently owns loading; a fetch result is applied only while its own job is still
     * stored here.
     */
    private var activeJob: Job? = null
    private val stateMutex = Mutex()

    /**
     * Loads the page after the current cursor and appends it to the list.
     * Returns an empty success when a load is already running or there is no further page.
     */
    suspend fun loadMore(
        fetchAction: suspend (cursor: String?) -> Result<Page<T>, *>
    ): Result<List<T>, *> = coroutineScope {
        val currentJob = coroutineContext[Job]
        val currentState = stateMutex.withLock {
            if (activeJob?.isActive == true) {
                return@coroutineScope Result.Success(emptyList())
            }

            // With no page yet, loadMore returns empty instead of fetching a first page, so
            // refresh must run first.
            val state = pageState ?: return@coroutineScope Result.Success(emptyList())
            if (!state.hasNext()) return@coroutineScope Result.Success(emptyList())
            
            activeJob = currentJob
            state
        }

        try {
            val result = fetchAction(currentState.cursor)
            stateMutex.withLock {
                // A refresh started during this fetch replaces activeJob, so this stale page is
                // dropped rather than appended to the new list.
                if (activeJob === currentJob && result !is Result.Error) {
                    val pageData = (result as Result.Success).data
                    // For example, 20 items plus a 10-item page gives 30, and pageState becomes
                    // that page so the next call uses its cursor.
                    val combined = _dataFlow.value + pageData.data
                    pageState = pageData
                    _dataFlow.value = combined
                }
            }
            when (result) {
                is Result.Success -> Result.Success(result.data.data)
                is Result.Error -> result as Result<List<T>, WaveDomainErrorCode>
            }
        } finally {
            stateMutex.withLock {
                // Only the owner clears the slot, so a refresh that took over is not released
                // early.
                if (activeJob === currentJob) activeJob = null
            }
        }
    }

    /**
     * Refreshes data from scratch, cancels any previous running jobs.
     */
    suspend fun refresh(fetchAction: suspend (cursor: String?) -> Result<Page<T>, *>): Result<List<T>, *> = coroutineScope {
        val currentJob = coroutineContext[Job]
        stateMutex.withLock {
            // Because activeJob is then reassigned, any result the cancelled load still reaches
            // fails the ownership check.
            activeJob?.cancel()
            activeJob = currentJob
        }

        try {
            val result = fetchAction(null)
            stateMutex.withLock {
                if (activeJob === currentJob && result !is Result.Error) {
                    val pageData = (result as Result.Success).data
                    pageState = pageData
                    _dataFlow.value = pageData.data
                }
            }
            when (result) {
                is Result.Success -> Result.Success(result.data.data)
                is Result.Error -> result as Result<List<T>, WaveDomainErrorCode>
            }
        } finally {
            stateMutex.withLock {
                if (activeJob === currentJob) activeJob = null
            }
        }
    }

    /**
     * Atomically replaces the first item matching [predicate] with the result of [update].
     */
    fun updateItem(predicate: (T) -> Boolean, update: (T) -> T) {
        _dataFlow.update { list ->
            val index = list.indexOfFirst(predicate)
            // With no match the same list is returned, so the flow value stays unchanged.
            if (index != -1) {
                list.toMutableList().apply { set(index, update(this[index])) }
            } else {
                list
            }
        }
    }
}
