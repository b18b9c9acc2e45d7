/*
 * Tells the MultiTypeAdapter how to show UserDto items: it matches them by class, inflates
 * user_item_layout and creates a UserViewHolder that gets the remove callback.
 */
package app.admin

import android.view.View
import androidx.annotation.LayoutRes
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.UserDto

/**
 * Builds the user rows of the admin list
 */
class UserItem(
    private val onRemoveClicked: (UserDto) -> Unit
) : ItemBuilder<UserDto> {
    override fun getItemType() = UserDto::class.java

    @LayoutRes
    override fun getLayoutId() = R.layout.user_item_layout

    override fun createViewHolder(itemView: View): ItemHolder<UserDto> =
        UserViewHolder(itemView, onRemoveClicked)

}
