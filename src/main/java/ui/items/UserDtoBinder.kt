/*
 * Ties UserDto items to a removable-user row, so the adapter inflates item_user0 and binds it with
 * UserRemoveViewHolder.
 */
package ui.items

import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.UserDto

class UserDtoBinder(
    private val onRemoveButtonClicked: (UserDto) -> Unit
): ItemBuilder<UserDto> {

    override fun createViewHolder(itemView: View): ItemHolder<UserDto> {
        // Each holder gets the same callback, which receives the user bound to that row when its
        // remove button is clicked.
        return UserRemoveViewHolder(itemView, onRemoveButtonClicked)
    }

    override fun getItemType(): Class<UserDto> {
        return UserDto::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.item_user0
    }

}
