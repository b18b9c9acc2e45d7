/*
 * Pages through the current user's blacklist by delegating every PagedDataSource call to a
 * PagedDataStore. Its loader fetches a page by cursor and uses an empty cursor when the page has
 * none.
 */
package app.userlist2

import androidx.compose.runtime.internal.StabilityInferred
import app.bindingadapters.PagedDataSource
import app.bindingadapters.PagedDataStore
import app.login.UserRepository
import com.privolor.waveradio.dto.UserDto

@StabilityInferred(parameters = 0)
class UserListRepository(
    private val userApiClient: UserRepository,
    private val fetcher: PagedDataStore<UserDto> = PagedDataStore(loader = { page ->
        io.reactivex.rxjava3.core.Single.fromPublisher(userApiClient.getMyBlackList(page.cursor ?: "").toFlowable())
    })
) : PagedDataSource<UserDto> by fetcher
