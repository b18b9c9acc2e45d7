package com.privolor.waveradio.message.chatroom

import com.privolor.waveradio.BaseRadioActivity

/** Opens a chat room on top of this screen. */
fun BaseRadioActivity.openChatRoom(chatRoomId: String) = startActivity(ChatRoomActivity.intentOf(this, chatRoomId))
