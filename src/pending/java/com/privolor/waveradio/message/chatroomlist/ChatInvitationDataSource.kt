package com.privolor.waveradio.message.chatroomlist

import app.bindingadapters.PagedDataSource
import app.bindingadapters.PagedDataStore
import com.privolor.waveradio.api.message.MessageApiClient
import com.privolor.waveradio.dto.message.ChatRoomDto

/**
 * All paging behaviour comes from fetcher; updateData lets callers rewrite its loaded items
 * through setter.
 */
private class ChatInvitationDataSource(
    messageApiClient: MessageApiClient,
    private val fetcher: PagedDataStore<ChatRoomDto> = PagedDataStore(messageApiClient::fetchChatInvitations)
) : PagedDataSource<ChatRoomDto> by fetcher {

    fun updateData(setter: (List<ChatRoomDto>) -> List<ChatRoomDto>) {
        fetcher.updateItems(setter)
    }
}
