/*
 * Binds one chat room invitation row and reports taps as typed actions. The constructor wires the
 * avatar, accept and reject listeners once. Each listener reads whichever room bindItem stored
 * last, so a recycled holder always reports its current room. bindItem picks the avatar, title,
 * icon and preview text by whether the room is a group chat and by the last message's type code.
 */
package com.privolor.waveradio.message.chatroomlist

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bindingadapters.StringResolver
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.gift.MessageParam
import com.privolor.waveradio.dto.gift.RichI18NDto
import com.privolor.waveradio.dto.message.ChatRoomDto
import com.privolor.waveradio.util.customview.WaveButton
import app.adapter.items.ItemHolder
import app.util.loadAvatar

class ChatRoomViewHolder(itemView: View, onClick: (ChatRoomAction) -> Unit) :
    RecyclerView.ViewHolder(itemView), ItemHolder<ChatRoomDto> {

    /**
     * Actions sent to onClick: an avatar tap carries the first member, and accept and reject carry
     * the whole room.
     */
    sealed class ChatRoomAction {

        data class ClickAvatar(val user: UserDto) : ChatRoomAction()

        data class AcceptInvitation(val chatroom: ChatRoomDto) : ChatRoomAction()

        data class RejectInvitation(val chatroom: ChatRoomDto) : ChatRoomAction()
    }

    /**
     * Set by bindItem, which must run before any click is handled, because the listeners read this
     * field at click time.
     */
    private lateinit var chatroom: ChatRoomDto

    private val avatarImageView: ImageView = itemView.findViewById(R.id.chat_room_avatar)!!
    private val acceptButton: WaveButton = itemView.findViewById(R.id.accept_btn)!!
    private val rejectButton: WaveButton = itemView.findViewById(R.id.reject_btn)!!
    private val titleTextView: TextView = itemView.findViewById(R.id.chat_room_name)!!
    private val subtitleTextView: TextView = itemView.findViewById(R.id.chat_room_description)!!

    private val isGroupChat get() = chatroom.isGroupChatType

    init {
        avatarImageView.setOnClickListener {
            // Group rooms ignore avatar taps; other rooms report their first member.
            if (!chatroom.isGroupChatType) onClick(ChatRoomAction.ClickAvatar(chatroom.members[0]))
        }
        acceptButton.setOnClickListener { onClick(ChatRoomAction.AcceptInvitation(chatroom)) }
        rejectButton.setOnClickListener { onClick(ChatRoomAction.RejectInvitation(chatroom)) }
    }

    override fun bindItem(item: ChatRoomDto) {
        chatroom = item

        // Group rooms parse the group avatar URL; other rooms use the first member's
        // mediumOrHigher image, which is null when that member has no avatarImageInfo.
        val avatarUri = if (isGroupChat) {
            Uri.parse(item.groupAvatarUrl)
        } else {
            item.members[0].avatarImageInfo?.mediumOrHigher()
        }

        avatarImageView.loadAvatar(avatarUri)
        titleTextView.text = if (isGroupChat) {
            StringResolver.getLocalizedString(
                itemView.context,
                "group_function_invite_title"
            )
        } else {
            item.members[0].name
        }
        // Only one-to-one rows get the mail icon on the left; 0 leaves that side empty.
        subtitleTextView.setCompoundDrawablesWithIntrinsicBounds(
            if (isGroupChat) 0 else R.drawable.ic_mail_16dp, 0, 0, 0
        )
        // The preview text is chosen by the last message's type code
        subtitleTextView.text = when (item.lastMessage?.type) {
            // Type 0 shows the message content as it is.
            0 -> item.lastMessage!!.content
            // Type 2 treats the content as a localization key.
            2 -> {
                StringResolver.getLocalizedString(
                    itemView.context, item.lastMessage!!.content
                )
            }
            // Type 3 treats the content as an invitation template key. Group rooms colour three
            // parameters: the creator name, which is empty when there is no creator, the group
            // name and the member count, so a count of 5 becomes "5". Other rooms fill the
            // template with the first member's name.
            3 -> {
                val invitationMsg =
                    StringResolver.getLocalizedString(itemView.context, item.lastMessage!!.content)
                if (isGroupChat) {
                    RichI18NDto(
                        item.lastMessage!!.content,
                        "",
                        listOf(
                            MessageParam(item.creator?.name ?: "", false, "#00adad"),
                            MessageParam(item.groupName, false, "#00adad"),
                            MessageParam(item.memberTotalCount.toString(), false, "#00adad")
                        )
                    ).getColoredSpannableString(
                        itemView.context
                    )
                } else {
                    String.format(
                        invitationMsg,
                        item.members[0].name
                    )
                }
            }
            // Type 5 uses the message's own rich text and shows nothing when it is absent. Any
            // other code, including a null lastMessage, gives an empty string.
            5 -> {
                val richI18nDto = item.lastMessage!!.i18NDto
                richI18nDto?.getColoredSpannableString(itemView.context)
            }
            else -> ""
        }
    }
}
