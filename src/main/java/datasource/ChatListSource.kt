package datasource

import app.bindingadapters.PagedDataSource
import app.bindingadapters.PagedDataStore
import com.privolor.waveradio.api.message.circle.CircleRepository
import com.privolor.waveradio.dto.message.ChatMessageDto
import com.privolor.waveradio.dto.message.circle.CircleRoomDto
import io.reactivex.rxjava3.core.Single

/** The messages of one circle room, page by page. */
class ChatListSource(room: CircleRoomDto, api: CircleRepository) : PagedDataSource<ChatMessageDto> by PagedDataStore({ page ->
    Single.fromPublisher(api.getCircleRoomMessages(room.id, page).toFlowable())
})
