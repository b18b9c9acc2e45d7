/*
 * Connects PlaysRepository to the shared paging code. A PagedDataStore built around
 * PlaysPageLoader does the work, and PagedDataSource calls are delegated to it. The store gives
 * the loader the current page info, and the loader fetches the next page for the user.
 */
package app.profile

import app.bindingadapters.PagedDataSource
import app.bindingadapters.PagedDataStore
import com.privolor.waveradio.api.plays.PlaysRepository
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.media.PodcastDto
import com.privolor.waveradio.util.data.Page
import io.reactivex.rxjava3.core.Single

class PodcastPlaysPager(
    private val apiClient: PlaysRepository,
    private val userDto: UserDto,
    private val fetcher: PagedDataStore<PodcastDto> = PagedDataStore(
        PlaysPageLoader(
            apiClient, userDto
        )
    )
) : PagedDataSource<PodcastDto> by fetcher {

    override fun loadNextPage() {
        this.fetcher.loadNextPage()
    }

    override fun reset() {
        this.fetcher.reset()
    }

    private class PlaysPageLoader(
        private val apiClient: PlaysRepository,
        private val userDto: UserDto
    ) : (Page<PodcastDto>) -> Single<Page<PodcastDto>> {
        override fun invoke(pageInfo: Page<PodcastDto>): Single<Page<PodcastDto>> {
            // The Flowable round trip turns the result into a Single, which fails if the publisher
            // is empty or emits more than one item.
            return Single.fromPublisher(this.apiClient.getPlays(userDto, pageInfo).toFlowable())
        }
    }
}
