/*
 * Shows a user's name in a row and reports that user through a callback when the remove button is
 * tapped. The click handler is set once and reads the most recently bound user.
 */
package ui.items

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import app.bindingadapters.setDebouncedClickListener
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.UserDto

class UserRemoveViewHolder(
    itemView: View,
    private val onRemoveButtonClicked: (UserDto) -> Unit
) : RecyclerView.ViewHolder(itemView), ItemHolder<UserDto> {

    private val removeBtn = itemView.findViewById<ImageView>(R.id.remove_button)!!
    private val nameText = itemView.findViewById<TextView>(R.id.name_text)!!
    /**
     * Must be set by bindItem before any click. Otherwise reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var userDto: UserDto

    init {
        // Reads userDto at click time, so after the holder is recycled the callback gets the newly
        // bound user.
        removeBtn.setDebouncedClickListener { onRemoveButtonClicked(userDto) }
    }

    override fun bindItem(item: UserDto) {
        userDto = item
        nameText.text = item.name
    }
}
