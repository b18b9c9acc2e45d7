/*
 * Holds one admin row. The views are looked up once when the holder is built, and the click
 * listener is set once in init. bindItem then updates userDto, avatar and name each time the row
 * is reused. A click before the first bindItem would read the unset lateinit userDto and throw.
 */
package app.admin

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import app.util.loadCircleImage
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.util.customview.WaveTextView

/**
 * Contains all the views that an item has and the information of that views
 */
class UserViewHolder(
    itemView: View,
    private val onRemoveClicked: (UserDto) -> Unit
) : RecyclerView.ViewHolder(itemView), ItemHolder<UserDto> {

    /**
     * Always the last item bound, so a recycled row's remove click reports the user it currently
     * shows.
     */
    private lateinit var userDto: UserDto

    private val removeButton = itemView.findViewById<WaveTextView>(R.id.remove_button)

    private val avatarImageView = itemView.findViewById<ImageView>(R.id.avatarImageView)

    private val nameTextView = itemView.findViewById<TextView>(R.id.nameTextView)

    init {
        removeButton.setOnClickListener { onRemoveClicked(userDto) }
    }

    override fun bindItem(item: UserDto) {
        userDto = item

        avatarImageView.loadCircleImage(item.avatarUrl())

        nameTextView.text = item.name
    }
}
