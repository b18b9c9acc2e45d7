/*
 * Pages podcast DTOs through a PagedDataStore that calls getMyPlays with each requested page
 * number, and exposes the store's PagedDataSource members by delegation.
 */
package app.profile

import app.bindingadapters.PagedDataSource
import app.bindingadapters.PagedDataStore
import com.privolor.waveradio.api.user.UserRepository
import com.privolor.waveradio.dto.media.PodcastDto

class PodcastListRepository(
        private val apiClient: UserRepository,
        private val fetcher: PagedDataStore<PodcastDto> = PagedDataStore({ apiClient.getMyPlays(nextPageNumber = it) })
): PagedDataSource<PodcastDto> by fetcher
