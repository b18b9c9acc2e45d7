package cashout2

import android.os.Parcelable
import app.bindingadapters.PagedDataSource
import app.bindingadapters.PagedDataStore
import com.privolor.waveradio.util.data.Page
import io.reactivex.Single

/** Pages through what [loader] fetches, one page after another from the first. */
class PageFetcher<T : Parcelable>(loader: (Page<T>) -> Single<Page<T>>) : PagedDataSource<T> by PagedDataStore({ page ->
    io.reactivex.rxjava3.core.Single.fromPublisher(loader(page).toFlowable())
})
