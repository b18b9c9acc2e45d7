/*
 * Shows the partner's name as the toolbar title and makes a toolbar tap open that user's detail;
 * each emission replaces the listener.
 */
package com.privolor.waveradio.message.chatroom

import com.privolor.waveradio.dto.UserDto
import databinding.ActivityChatBinding

internal class UserTitleObserver(
        private val binding: ActivityChatBinding,
        private val activity: ChatRoomActivity
    ) : (UserDto) -> Unit
{
    override operator fun invoke(user: UserDto) {
        binding.toolbar.title = user.name
        binding.toolbar.setOnClickListener {
            activity.openUserDetail(user)
        }
    }
}
