/*
 * Display data for a system message row: its text, empty by default, and a text color resource.
 */
package com.privolor.waveradio.message.chatroom

import androidx.annotation.ColorRes

data class SystemMessageItemModel(
    val content: String = "",
    @ColorRes val systemMsgTextColor: Int = com.privolor.waveradio.R.color.color_system_message_item_text
)
