/*
 * Shows one blocked-user row. bindItem stores the UserDto and fills in the circular avatar and the
 * name, and the click listeners set once in init pass that stored user to the remove or avatar
 * callback.
 */
package app.userlist2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import app.util.loadCircleImage
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.util.customview.WaveButton

@StabilityInferred(parameters = 0)
class UserViewHolder(
    itemView: View,
    private val onRemoveButtonClick: (UserDto) -> Unit,
    private val onAvatarClick: (UserDto) -> Unit,
) : RecyclerView.ViewHolder(itemView), ItemHolder<UserDto> {

    /**
     * The !! makes construction fail at once if the layout lacks any of these views.
     */
    private val removeButton: WaveButton = itemView.findViewById(R.id.remove_button_view)!!
    private val avatarImageView: ImageView = itemView.findViewById(R.id.image_view)!!
    private val nameTextView: TextView = itemView.findViewById(R.id.user_name_text_view)!!
    /**
     * Set by bindItem, so the listeners use whichever user was bound last; a bind must come before
     * any click is handled.
     */
    private lateinit var userDto: UserDto

    private fun onRemoveClicked(view: View) {
        onRemoveButtonClick(userDto)
    }

    /**
     * The avatar and the name share this one listener, so tapping either calls onAvatarClick.
     */
    private val onAvatarClickListener = View.OnClickListener { onAvatarClicked(it) }

    private fun onAvatarClicked(view: View) {
        onAvatarClick(userDto)
    }

    init {
        removeButton.setOnClickListener {
            onRemoveClicked(it)
        }
        avatarImageView.setOnClickListener(onAvatarClickListener)
        nameTextView.setOnClickListener(onAvatarClickListener)
    }

    override fun bindItem(item: UserDto) {
        userDto = item
        avatarImageView.loadCircleImage(item.avatarUrl())
        nameTextView.text = item.name
    }
}
