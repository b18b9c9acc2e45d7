/*
 * Loads pages of meet users for a paged list. Every PagedDataSource call is delegated to a
 * PagedDataStore built around fetchMeetUsers.
 */
package meet

import androidx.compose.runtime.internal.StabilityInferred
import app.bindingadapters.PagedDataSource
import app.bindingadapters.PagedDataStore
import com.privolor.waveradio.api.user.UserApiClient
import com.privolor.waveradio.dto.UserDto
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.ranges.IntRange

@StabilityInferred(parameters = 0)
class UserPageLoader(
    private val userApiClient: UserApiClient,
    private val argumentGetter: () -> Triple<Int, Int, IntRange>,
    private val fetcher: PagedDataStore<UserDto> = PagedDataStore({ page ->
        argumentGetter().run {
            // argumentGetter runs again for each page, so the Triple's current values go into the
            // request. A failed fetch is retried once after a one-second timer, and a second
            // failure is passed on.
            userApiClient.fetchMeetUsers(page, first, second, third).onErrorResumeNext {
                Single.timer(1, TimeUnit.SECONDS, Schedulers.computation()).flatMap {
                    userApiClient.fetchMeetUsers(page, first, second, third)
                }
            }
        }
    })
) : PagedDataSource<UserDto> by fetcher
