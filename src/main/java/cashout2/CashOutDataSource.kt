/*
 * Exposes cash-out records as a paged source by forwarding every PagedDataSource call to one
 * PageFetcher, whose paging, loading, error and data streams it passes on unchanged.
 */
package cashout2

import cashout2.PageFetcher
import app.bindingadapters.PagedDataSource
import com.privolor.waveradio.api.user.UserRepository
import com.privolor.waveradio.dto.cashout.CashOutRecord

class CashOutDataSource(
    private val userApiClient: UserRepository,
    private val fetcher: PageFetcher<CashOutRecord> = PageFetcher({ page -> userApiClient.getCashOutRecords(page) }),
) : PagedDataSource<CashOutRecord> {
    override fun loadNextPage() = fetcher.loadNextPage()

    override fun reset() = fetcher.reset()

    override fun snapshot() =
        fetcher.snapshot()

    override fun loading() = fetcher.loading()

    override fun fatalErrors() = fetcher.fatalErrors()

    override fun errors() = fetcher.errors()

    override fun getData()
        = fetcher.getData()
}
