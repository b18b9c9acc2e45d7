package com.privolor.waveradio.message.chatroomlist

/** The dialog that asks before a room leaves the chat list. */
typealias FragmentDialogInvitation = LeaveChatRoomDialogFragment
