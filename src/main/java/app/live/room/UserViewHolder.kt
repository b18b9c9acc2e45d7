/*
 * Binds one queued user to an invite row. It loads the avatar as a circle image, sets the name,
 * and passes a tap on the button to the listener supplied by UserItemDelegate.
 */
package app.live.room

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import app.util.loadCircleImage
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.util.customview.WaveButton

class UserViewHolder(
    itemView: View,
    private val acceptListener: (UserDto) -> Unit,
) : RecyclerView.ViewHolder(itemView), ItemHolder<UserDto> {

    private val avatarImageView = itemView.findViewById<ImageView>(R.id.imageView)
    private val nameText = itemView.findViewById<TextView>(R.id.text_name)
    private val followButton = itemView.findViewById<WaveButton>(R.id.button_follow)

    override fun bindItem(item: UserDto) {
        avatarImageView.loadCircleImage(item.avatarUrl())
        nameText.text = item.name
        // The click listener is set again on every bind, so a recycled row always reports the user
        // it currently shows.
        followButton.setOnClickListener {
            acceptListener(item)
        }
    }
}
