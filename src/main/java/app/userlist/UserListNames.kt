/*
 * Gives the user list its own names for what it reads: followings come from the API client
 * resolved from Koin on each call and are sorted by the section header's sortedBy, while pager
 * data and paged items are plain aliases.
 */
package app.userlist

import app.bindingadapters.PagedDataSource
import app.login.UserRepository
import app.notify.NotifySectionHeader
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.util.data.Page
import com.privolor.waveradio.api.user.UserRepository as UserApiClient

// The names the user list gives what it reads.
internal fun UserRepository.getFollowings(page: Page<UserDto>, order: NotifySectionHeader) =
    getKoin().get<UserApiClient>().getFollowings(page, order.sortedBy)
internal val UserPager.data get() = getData()
internal val <T> PagedDataSource.Data<T>.items get() = data
