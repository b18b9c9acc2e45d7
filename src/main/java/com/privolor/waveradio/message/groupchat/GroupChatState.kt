/*
 * Marks whether the typed group name currently allows creating the group.
 */
package com.privolor.waveradio.message.groupchat

sealed class GroupChatState {
    object Valid : GroupChatState()
    object Invalid : GroupChatState()
}
