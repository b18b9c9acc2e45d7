/*
 * A paged source of lives for one category that hands every PagedDataSource member to a
 * PagedDataStore. The store's loader fetches each page from the live repository using the given
 * sort order and the welcome and video flags. refresh clears the items held in the store.
 */
package app.home

import app.bindingadapters.PagedDataSource
import app.bindingadapters.PagedDataStore
import com.privolor.waveradio.api.live.LiveRepository
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.dto.live.Category

internal class LiveListSource(
    private val category: Category?,
    private val liveApiClient: LiveRepository,
    private val livesSortBy: LiveRepository.LiveSortOrder,
    private val enableWelcomeMode: Boolean,
    private val isVideoMode: Boolean,
    private val fetcher: PagedDataStore<LiveDto> = PagedDataStore(
        loader = { page ->
            // The newest category always uses the default sort order
            val sortBySetting =
                if (category != null && category.isNewest()) LiveRepository.LiveSortOrder.Default else livesSortBy
            io.reactivex.rxjava3.core.Single.fromPublisher(liveApiClient.fetchLives(category, page, sortBySetting, enableWelcomeMode, isVideoMode).toFlowable())
        }
    ),
) : PagedDataSource<LiveDto> by fetcher {

    fun refresh() {
        fetcher.clearItems()
    }
}
