/*
 * Builds list rows for UserDto items from the follow-friend user item layout. Each created
 * UserViewHolder gets the same onClick callback, so a tap reports the user bound to that row.
 */
package meet

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.UserDto

@StabilityInferred(parameters = 0)
class UserAdapterDelegate(private val onClick: (UserDto) -> Unit) : ItemBuilder<UserDto> {
    private val itemClass = UserDto::class.java
    private val layoutId = R.layout.fragment_follow_friend_user_item

    override fun getItemType(): Class<UserDto> = itemClass

    override fun getLayoutId(): Int = layoutId

    override fun createViewHolder(itemView: View): ItemHolder<UserDto> = UserViewHolder(itemView, onClick)
}
