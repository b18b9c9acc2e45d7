/*
 * Fetches the members of one chat room page by page: the default PagedDataStore asks
 * getGroupChatUsers for the room id and requested page, wrapping the result in a Single, and every
 * PagedDataSource call is forwarded to it.
 */
package app.groupchat2

import app.bindingadapters.PagedDataSource
import app.bindingadapters.PagedDataStore
import com.privolor.waveradio.api.message.MessageApiClient
import com.privolor.waveradio.dto.message.ChatRoomDto
import com.privolor.waveradio.dto.message.groupchat.GroupChatUser

class GroupChatUserPager(
    private val chatRoomDto: ChatRoomDto,
    private val messageApiClient: MessageApiClient,
    private val fetcher: PagedDataSource<GroupChatUser> = PagedDataStore({ page ->
        io.reactivex.rxjava3.core.Single.fromPublisher(messageApiClient.getGroupChatUsers(chatRoomDto.id, page).toFlowable())
    })
) : PagedDataSource<GroupChatUser> by fetcher
