/*
 * Binds one group member row: the avatar, the name, an admin label, and one of three action modes
 * picked by the item's MemberActionState, which are hidden, an underlined remove link, or a check
 * mark with a whole-row click. Clicks reach the delegate's callback as GroupChatUserAction values
 * built from the user bound at that moment. bindCheckState can also be called on its own to
 * refresh just the check mark, the stored user and the selection flag without rebinding the rest
 * of the row.
 */
package app.groupchat2

import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import app.bindingadapters.setDebouncedClickListener
import app.util.TextViewStyles
import app.util.getLocalizedString
import app.util.loadAvatar
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.util.customview.WaveTextView

class GroupChatUserViewHolder(
    itemView: View,
    private val onItemClicked: (GroupChatUserAction) -> Unit
) : RecyclerView.ViewHolder(itemView), ItemHolder<GroupUserItem> {

    private val avatarImageView: ImageView = itemView.findViewById(R.id.avatar_image_view)!!
    private val nameText: TextView = itemView.findViewById(R.id.name_text_view)!!
    private val adminText: WaveTextView = itemView.findViewById(R.id.admin_text_view)!!
    private val removeText: WaveTextView = itemView.findViewById(R.id.remove_text_view)!!
    private val selectedImageView: ImageView = itemView.findViewById(R.id.selected_image_view)!!

    /**
     * Selection flag sent with remove and select actions; only WithCheckBox states update it, so
     * other states leave whatever the previously bound item set on this reused holder.
     */
    private var checked = false
    /**
     * Set on every bind before the row is shown; the avatar listener reads it when clicked, so it
     * always reports the currently bound user rather than the first one.
     */
    private lateinit var userDto: UserDto

    init {
        avatarImageView.setDebouncedClickListener {
            onItemClicked(GroupChatUserAction.WithAvatar(userDto))
        }
    }

    override fun bindItem(item: GroupUserItem) {
        val user = item.user
        userDto = user
        avatarImageView.loadAvatar(user.avatarUrl())
        nameText.setText(user.name)
        adminText.visibility = if (item.isAdmin) VISIBLE else GONE

        TextViewStyles.setUnderlinedText(
            removeText,
            itemView.context.getLocalizedString("admin_setting_remove")
        )

        // Rows for existing members are dimmed to 40% and disabled; both branches set alpha and
        // enabled because a reused holder would otherwise keep the last item's look.
        if (item.isMember) {
            itemView.alpha = 0.4f
            itemView.isEnabled = false
        } else {
            itemView.alpha = 1.0f
            itemView.isEnabled = true
        }
        when (val type = item.type) {
            is MemberActionState.HiddenAction -> {
                removeText.visibility = GONE
                selectedImageView.visibility = GONE
            }
            is MemberActionState.RemovableAction -> {
                removeText.visibility = VISIBLE
                selectedImageView.visibility = GONE
                // The listener captures this bind's user and is only installed while the link is
                // visible; a later bind replaces it.
                removeText.setDebouncedClickListener {
                    onItemClicked(GroupChatUserAction.WithRemove(user, checked))
                }
            }
            is MemberActionState.WithCheckBox -> {
                // Taken from the state so the first click reports the current selection, e.g.
                // hasSelected true makes WithSelect carry true.
                checked = type.hasSelected
                removeText.visibility = GONE
                selectedImageView.visibility = VISIBLE
                bindCheckState(item)
                // The whole row becomes the select target; checked is read when clicked, so it
                // reflects the latest bindCheckState call.
                itemView?.setDebouncedClickListener {
                    onItemClicked(GroupChatUserAction.WithSelect(user, checked))
                }
            }
        }
    }

    /**
     * Does nothing for states other than WithCheckBox apart from storing the user; for
     * WithCheckBox it syncs checked and swaps the drawable between ic_checked and
     * ic_checked_false.
     */
    fun bindCheckState(item: GroupUserItem) = with(item) {
        this@GroupChatUserViewHolder.userDto = item.user
        when (val type = item.type) {
            is MemberActionState.WithCheckBox -> {
                checked = type.hasSelected
                selectedImageView.setImageResource(if (type.hasSelected) R.drawable.ic_checked else R.drawable.ic_checked_false)
            }
            else -> {}
        }
    }

}
