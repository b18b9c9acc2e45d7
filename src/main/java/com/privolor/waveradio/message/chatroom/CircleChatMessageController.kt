/*
 * Specializes the chat-room controller for a circle room, treating every message as the user's own
 * and always allowing subscription. Incoming chat messages pass to the base handler, and delete
 * notices remove rows from the base list in place. Each path then posts the whole list, paired
 * with false, to the shared LiveData.
 */
package com.privolor.waveradio.message.chatroom

import app.bindingadapters.PagedDataSource
import com.privolor.waveradio.dto.Message
import com.privolor.waveradio.dto.message.ChatMessageDto
import com.privolor.waveradio.dto.message.circle.CircleRoomDto
import logging.Logger

class CircleChatMessageController(
    _fetcher: PagedDataSource<ChatMessageDto>,
    _roomDto: CircleRoomDto,
    _listLimitation : Int = 0
) : ChatRoomController<CircleRoomDto>(_fetcher, _roomDto, _listLimitation) {
    override fun isSelfMessage(): Boolean {
        return true
    }

    override fun isSubscriptionAllowed(): Boolean {
        return true
    }

    override fun onPubSubMessage(message: Message) {
        if (message is Message.ChatMessage) {
            onMessageReceived(message.chatMessage)
            getMessagesLiveData().postValue(getMessages() to false)
            Logger.log("chatMsgController circle onReceivedMessage setData")
        } else if (message is Message.DeleteCircleMsg) {
            removeMessageById(message.messageId)
        }
    }


    private fun removeMessageById(id: String) {
        // The base list must really be mutable for this cast; rows whose message is null never
        // match.
        val hasBeenRemoved = (getMessages() as MutableList).removeIf { item: ChatMessageItemModel -> item.message?.id == id }
        // An unknown id posts nothing, so observers are not notified.
        if (hasBeenRemoved) {
            Logger.log("chatMsgController circle removeMsg setData")
            getMessagesLiveData().postValue(getMessages() to false)
        }
    }
}
