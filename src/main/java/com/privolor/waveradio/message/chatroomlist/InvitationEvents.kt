package com.privolor.waveradio.message.chatroomlist

import app.adapter.items.ItemBuilder
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.message.ChatRoomDto

/** What a tap on an invitation row asks for. */
sealed class ActionButton {
    sealed class Event {
        class Accept(val item: ChatRoomDto) : Event()
        class Reject(val item: ChatRoomDto) : Event()
        class Profile(val item: UserDto) : Event()
    }
}

/** The builders of the invitation rows, which report their taps as [ActionButton.Event]s. */
internal fun FollowViewHolderEvent(onEvent: (ActionButton.Event) -> Unit): Array<ItemBuilder<*>> = arrayOf(
    ChatRoomItem { action ->
        onEvent(
            when (action) {
                is ChatRoomViewHolder.ChatRoomAction.ClickAvatar -> ActionButton.Event.Profile(action.user)
                is ChatRoomViewHolder.ChatRoomAction.AcceptInvitation -> ActionButton.Event.Accept(action.chatroom)
                is ChatRoomViewHolder.ChatRoomAction.RejectInvitation -> ActionButton.Event.Reject(action.chatroom)
            }
        )
    }
)
