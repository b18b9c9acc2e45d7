/*
 * Binds one member row, showing the avatar and the name and marking the member whose id equals the
 * room creator's id. All binding happens in bindItemAt, and the click listener is replaced on
 * every bind so it reports the current member.
 */
package app.groupchat

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import app.ui.binding.RoomHeaderBinding
import app.util.loadAvatar
import com.privolor.waveradio.dto.gift.UserInfo

class UserItemViewHolder(
    itemView: View,
    private val creatorId: String,
    private val onClick: ((UserInfo) -> Unit)?,
) : RecyclerView.ViewHolder(itemView), ItemHolder<UserInfo> {

    private val rootView: View = itemView

    /**
     * Left empty because the row is bound in bindItemAt.
     */
    override fun bindItem(item: UserInfo) {
    }

    override fun bindItemAt(item: UserInfo, position: Int) {
        super.bindItemAt(item, position)
        onClick?.let { cb ->
            rootView.setOnClickListener { cb(item) }
        }

        // The binding is created again on each bind from the same root view instead of being kept
        // in a field.
        val binding = RoomHeaderBinding.bind(rootView)

        // Only the member whose id matches creatorId gets the hint. Every other row hides it with
        // GONE, which removes its space.
        binding.tvHint.visibility = if (item.id == creatorId) View.VISIBLE else View.GONE
        binding.ivAvatar.loadAvatar(item.avatarUrl)
        binding.textView.text = item.name
    }
}

/** The member row's builder names its holder so. */
typealias UserInfoHolder = UserItemViewHolder

// The row layout's views under the names this holder uses.
private val RoomHeaderBinding.tvHint get() = waveTextView
private val RoomHeaderBinding.ivAvatar get() = imageView
