/*
 * Shows one user row. bindItem stores the UserDto, sets the name and loads the avatar image with
 * rounded corners and a center crop.
 */
package meet

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import app.di.ImageLoader
import app.display.DisplayUtil
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.UserDto
import jp.wasabeef.glide.transformations.RoundedCornersTransformation as EdgeAlignment

@StabilityInferred(parameters = 0)
class UserViewHolder(itemView: View, onClick: (UserDto) -> Unit) : RecyclerView.ViewHolder(itemView),
    ItemHolder<UserDto> {
    /**
     * Set by bindItem. An avatar tap before the first bind throws, because the property is still
     * uninitialized.
     */
    private lateinit var userDto: UserDto
    private val nameView = itemView.findViewById<TextView>(R.id.textUsername)
    private val avatarView = itemView.findViewById<ImageView>(R.id.imageAvatar)

    init {
        // Registered once per holder but reads userDto only when tapped, so after a recycled row
        // is rebound the callback receives the current item.
        avatarView.setOnClickListener { onClick(userDto) }
    }

    override fun bindItem(item: UserDto) {
        userDto = item
        nameView.text = item.name

        val avatarImageInfo = userDto.avatarImageInfo
        ImageLoader.with(itemView)
            .load(avatarImageInfo?.mediumOrHigher())
            .transform(
                MultiTransformation(
                    EdgeAlignment(DisplayUtil.dpToPx(6), 0),
                    CenterCrop()
                )
            )
            .into(avatarView)
    }
}
