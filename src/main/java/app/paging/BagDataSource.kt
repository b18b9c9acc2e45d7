package app.paging

import app.bag.BagRepository
import app.bindingadapters.PagedDataSource
import app.bindingadapters.PagedDataStore
import com.privolor.waveradio.dto.baggage.BagItem
import io.reactivex.rxjava3.core.Single

/** The user's bag items, page by page. */
class BagDataSource(repository: BagRepository) : PagedDataSource<BagItem> by PagedDataStore({ page ->
    Single.fromPublisher(repository.loadBagItems(page).toFlowable())
})
