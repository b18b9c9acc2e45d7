/*
 * Serves pages of chat invitations from the message API and lets callers rewrite the loaded list
 * in place. The private source hands paging to a PagedDataStore built on fetchChatInvitations, and
 * the view model forwards data reads, next-page loads and list edits to that source.
 */
package com.privolor.waveradio.message.chatroomlist

import app.bindingadapters.PagedDataSource
import app.bindingadapters.PagedDataStore
import com.privolor.waveradio.api.message.MessageApiClient
import com.privolor.waveradio.dto.message.ChatRoomDto

private class ChatInvitationDataSource(
    messageApiClient: MessageApiClient,
    private val fetcher: PagedDataStore<ChatRoomDto> = PagedDataStore({ page -> io.reactivex.rxjava3.core.Single.fromPublisher(messageApiClient.fetchChatInvitations(page).toFlowable()) })
) : PagedDataSource<ChatRoomDto> by fetcher {

    fun updateData(setter: (List<ChatRoomDto>) -> List<ChatRoomDto>) {
        fetcher.updateItems(setter)
    }
}

/** The invitations screen's list: pages of invitations, rows dropped once answered. */
internal class ChatRoomListViewModel(messageApiClient: MessageApiClient) {
    private val source = ChatInvitationDataSource(messageApiClient)

    val data get() = source.getData()

    fun loadMore() = source.loadNextPage()

    fun updateList(setter: (List<ChatRoomDto>) -> List<ChatRoomDto>) = source.updateData(setter)
}
