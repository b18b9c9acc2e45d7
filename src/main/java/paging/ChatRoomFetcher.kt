package paging

import app.bindingadapters.PagedDataSource
import app.bindingadapters.PagedDataStore
import com.privolor.waveradio.api.message.MessageApiClient
import com.privolor.waveradio.dto.message.ChatMessageDto
import com.privolor.waveradio.dto.message.ChatRoomDto
import io.reactivex.rxjava3.core.Single

/** The messages of one chat room, page by page. */
class ChatRoomFetcher(chatRoom: ChatRoomDto, api: MessageApiClient) : PagedDataSource<ChatMessageDto> by PagedDataStore({ page ->
    Single.fromPublisher(api.getChatRoomMessages(chatRoom, page).toFlowable())
})
