/*
 * Pages through the users that getFollowings returns for the given order by delegating every
 * PagedDataSource member to a PagedDataStore that fetches one page per call.
 */
package app.userlist

import app.bindingadapters.PagedDataSource
import app.bindingadapters.PagedDataStore
import app.notify.NotifySectionHeader
import app.login.UserRepository
import com.privolor.waveradio.dto.UserDto

class UserPager(
        private val userApiClient: UserRepository,
        private val orderBy: NotifySectionHeader,
        private val fetcher: PagedDataStore<UserDto> =
                PagedDataStore({ page -> userApiClient.getFollowings(page, orderBy) })
) : PagedDataSource<UserDto> by fetcher {}
