/*
 * Serves paged UserDto results loaded through userApiClient.getLiveRoomAdmins, with every
 * PagedDataSource call delegated to the fetcher.
 */
package app.admin

import app.bindingadapters.PagedDataSource
import app.bindingadapters.PagedDataStore
import com.privolor.waveradio.api.user.UserRepository
import com.privolor.waveradio.dto.UserDto

class UserPager(
    private val userApiClient: UserRepository,
    private val fetcher: PagedDataStore<UserDto> = PagedDataStore({ userApiClient.getLiveRoomAdmins(it) })
) :
    PagedDataSource<UserDto> by fetcher
