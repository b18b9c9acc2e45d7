/*
 * Controller for a chat room's message list that responds to pub/sub messages. A plain chat
 * message is added and the list is posted. A system message with ADD adds its message. A REMOVE
 * aimed at the current user adds its message, fires the refresh event and unsubscribes.
 * Subscription is allowed only while the room status is Normal.
 */
package com.privolor.waveradio.message.chatroom

import com.privolor.waveradio.dto.Message
import com.privolor.waveradio.dto.message.ChatMessageDto
import com.privolor.waveradio.dto.message.ChatRoomDto
import logging.Logger
import app.bindingadapters.PagedDataSource

class ChatRoomListController(
    _fetcher: PagedDataSource<ChatMessageDto>,
    _chatRoomDto: ChatRoomDto,
    _listLimitation: Int = 0
) : ChatRoomController<ChatRoomDto>(_fetcher, _chatRoomDto, _listLimitation) {

    override fun isSelfMessage(): Boolean =
        getDto().isGroupChatType
    override fun isSubscriptionAllowed(): Boolean =
        (getDto().status == ChatRoomDto.GroupChatStatus.Normal)

    override fun onPubSubMessage(message: Message) {
        if (message is Message.ChatMessage) {
            onMessageReceived(message.chatMessage)
            // Posts the updated list paired with false; postValue means observers get it on the
            // main thread even when this runs elsewhere.
            getMessagesLiveData().postValue(getMessages() to false)
            Logger.info("chatMsgController onReceivedMessage setData")
        } else if (message is Message.ChatSystemMessage) {
            when (message.groupChatInfo.action) {
                Message.ChatSystemMessage.Action.ADD -> {
                    onMessageReceived(message.groupChatInfo.chatMessage)
                }
                Message.ChatSystemMessage.Action.REMOVE -> {
                    val currentUserId = getUserRepository().currentUser?.id
                    // Removals of other members change nothing here; only the current user's own
                    // removal is acted on.
                    if (currentUserId == message.groupChatInfo.userId) {
                        onMessageReceived(message.groupChatInfo.chatMessage)
                        // The refresh event is posted before unsubscribing, so observers learn of
                        // the removal even though no further messages will arrive.
                        getRefreshEvent().postValue(Unit)
                        unsubscribeChat()
                    }
                }
                else -> {}
            }
            // The list is posted after the action is handled, so an ADD message appears in this
            // post.
            getMessagesLiveData().postValue(getMessages() to false)
            Logger.info("chatMsgController ChatSystemMessage setData")
        }
    }
}
