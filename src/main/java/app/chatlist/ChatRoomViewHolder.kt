/*
 * Binds one chat room to a reused list row. The click listeners are attached once in init and read
 * the room stored by the latest bindItem. A long press opens the row's remove button and reports
 * the row's position; each bind closes that button again.
 */
package app.chatlist

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import app.util.getLocalizedString
import app.util.loadAvatar
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.message.ChatRoomDto

/**
 * One room of the chat list: a tap opens it; a long press shows its remove button (and tells which
 * row opened its menu, so the list can close the others).
 */
internal class ChatRoomViewHolder(
    itemView: View,
    private val onClick: (ChatRoomDto) -> Unit,
    private val onRemove: (ChatRoomDto) -> Unit,
    private val onSwipeIndex: (Int?) -> Unit
) : RecyclerView.ViewHolder(itemView), ItemHolder<ListViewModel> {
    /**
     * Set on each bind; a tap before the first bind would throw, since the listeners read it.
     */
    private lateinit var room: ChatRoomDto

    private val avatarImageView: ImageView = itemView.findViewById(R.id.chat_room_avatar)!!
    private val nameTextView: TextView = itemView.findViewById(R.id.chat_room_name)!!
    private val messageTextView: TextView = itemView.findViewById(R.id.chat_room_description)!!
    private val unreadTextView: TextView = itemView.findViewById(R.id.unread_count_text)!!
    private val removeButton: TextView = itemView.findViewById(R.id.remove_button)!!

    init {
        itemView.setOnClickListener { onClick(room) }
        itemView.setOnLongClickListener {
            removeButton.visibility = View.VISIBLE
            onSwipeIndex(bindingAdapterPosition)
            true
        }
        removeButton.setOnClickListener {
            closeMenu()
            onRemove(room)
        }
    }

    override fun bindItem(item: ListViewModel) {
        room = item.room
        val partner = room.members.firstOrNull()
        // Group rooms show their own avatar URL and name. Direct rooms show their first member,
        // and both stay null when there are no members.
        avatarImageView.loadAvatar(if (room.isGroupChatType) Uri.parse(room.groupAvatarUrl) else partner?.avatarUrl())
        nameTextView.text = if (room.isGroupChatType) room.groupName else partner?.name
        // Only a last message of type 0 shows its text; any other type, or no message, leaves the
        // line empty.
        messageTextView.text = room.lastMessage?.takeIf { it.type == 0 }?.content.orEmpty()
        unreadTextView.text = room.unreadCount.toString()
        unreadTextView.visibility = if (room.unreadCount > 0) View.VISIBLE else View.GONE
        removeButton.text = itemView.context.getLocalizedString("btn_delete")
        // Closing here keeps a recycled row from showing a remove button opened for an earlier
        // room.
        closeMenu()
    }

    fun closeMenu() {
        removeButton.visibility = View.GONE
    }
}
