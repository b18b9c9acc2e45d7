/*
 * Sets up the toolbar menu and input for each chat room the view model emits. Group chats enable
 * the menu only in Normal status and send its item to group chat settings; other statuses disable
 * it. One-to-one rooms start observing the invite state and send the menu item to the options
 * dialog.
 */
package com.privolor.waveradio.message.chatroom

import com.privolor.waveradio.R
import com.privolor.waveradio.dto.message.ChatRoomDto
import com.privolor.waveradio.message.groupchat.setting.GroupChatSettingActivity
import databinding.ActivityChatBinding
import io.reactivex.rxjava3.kotlin.addTo

internal class ChatRoomDtoObserver(
        private val binding: ActivityChatBinding,
        private val activity: ChatRoomActivity,
        private val viewModel: ChatRoomViewModel
    ) : (ChatRoomDto) -> Unit
{
    override operator fun invoke(chatRoomDto: ChatRoomDto) {
        if (chatRoomDto.isGroupChatType)
        {
            when (chatRoomDto.status) {
                ChatRoomDto.GroupChatStatus.Normal -> {
                    // The menu is inflated in init; while it is empty the enable is skipped, and
                    // the input is left untouched too.
                    if (binding.toolbar.menu.size() > 0) {
                        binding.toolbar.menu.getItem(0).isEnabled = true
                        binding.chatInputView.showSendAndGift()
                    }

                    binding.toolbar.setOnMenuItemClickListener { item ->
                        when (item.itemId) {
                            R.id.chat_room_dialog -> {
                                // Uses the view model's current room, read at click time, rather
                                // than the object this observer received.
                                GroupChatSettingActivity.open(
                                    activity,
                                    viewModel.chatRoom.value
                                ).subscribe()
                                    .addTo(activity.lifecycleDisposables)
                            }
                        }

                        // Returning true consumes every menu click, handled or not.
                        true
                    }
                }

                else -> activity.showMenuDisabled(binding)
            }
        }
        else {
            viewModel.inviteState.observe(
                activity,
                FunctionObserver(ApprovalStateObserver(binding, activity))
            )

            binding.toolbar.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.chat_room_dialog -> {
                        activity.showOptionsDialog()
                    }
                }

                true
            }
        }
    }
}
