/*
 * Registers UserDto rows with the item-adapter framework: it names the row layout and builds a
 * UserViewHolder for each inflated view, passing on the remove and avatar callbacks given at
 * construction.
 */
package app.userlist2

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.UserDto

@StabilityInferred(parameters = 0)
class UserItemDelegate(
    private val onRemoveButtonClick: (UserDto) -> Unit,
    private val onAvatarClick: (UserDto) -> Unit,
) : ItemBuilder<UserDto> {

    override fun getItemType(): Class<UserDto>
        = UserDto::class.java
    override fun getLayoutId(): Int
        = R.layout.user_list_item2

    override fun createViewHolder(itemView: View): ItemHolder<UserDto> {
        return UserViewHolder(itemView, onRemoveButtonClick, onAvatarClick)
    }
}
