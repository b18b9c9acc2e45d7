/*
 * Exposes a PagedDataStore of users as a PagedDataSource. Every interface method is forwarded to
 * the store unchanged. The one addition is updateItems, which lets callers rewrite the loaded list
 * in place by passing a function from the current list to its replacement.
 */
package follow.items

import app.bindingadapters.PagedDataSource
import app.bindingadapters.PagedDataStore
import app.display.model.DataWithUpdateTime
import com.privolor.waveradio.dto.UserDto
import io.reactivex.rxjava3.core.Observable

class PagedUserList(
    private val fetcher: PagedDataStore<UserDto>
) : PagedDataSource<UserDto> {
    override fun loadNextPage() = fetcher.loadNextPage()

    override fun reset() = fetcher.reset()

    override fun snapshot(): DataWithUpdateTime<UserDto> = fetcher.snapshot()

    override fun loading(): Observable<Boolean> = fetcher.loading()

    override fun fatalErrors(): Observable<Throwable> = fetcher.fatalErrors()

    override fun errors(): Observable<Throwable> = fetcher.errors()

    /**
     * The setter gets the store's current list and must return the full new list, for example a
     * copy with one user replaced.
     */
    fun updateItems(setter: (List<UserDto>) -> List<UserDto>) = fetcher.updateItems(setter)

    override fun getData(): Observable<PagedDataSource.Data<UserDto>> =
        fetcher.getData()
}
