/*
 * Exposes paged lists of circle chat rooms for one tab by forwarding every paging call to a
 * fetcher that asks the repository for that tab's rooms, page by page.
 */
package app.groupchat

import app.bindingadapters.PagedDataSource
import app.bindingadapters.PagedDataStore
import com.privolor.waveradio.api.message.circle.CircleRepository
import com.privolor.waveradio.api.message.circle.CircleTab
import com.privolor.waveradio.dto.message.circle.CircleRoomDto

/**
 * The default fetcher turns each page request into an RxJava Single built from the repository's
 * Flowable. Pass another fetcher to replace it.
 */
class CircleRoomDataSource(
    private val category: CircleTab,
    private val circleApiClient: CircleRepository,
    private val fetcher: PagedDataSource<CircleRoomDto> = PagedDataStore({ page ->
        io.reactivex.rxjava3.core.Single.fromPublisher(circleApiClient.getCircleChatList(category, page).toFlowable())
    })
) : PagedDataSource<CircleRoomDto> by fetcher
