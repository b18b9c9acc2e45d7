/*
 * Registers the invite row with the multi-type adapter. Items whose class is UserDto get the
 * item_user_invite layout and a UserViewHolder, which passes taps to acceptListener.
 */
package app.live.room

import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.UserDto

class UserItemDelegate(private val acceptListener: (UserDto) -> Unit) : ItemBuilder<UserDto> {

    private val itemClass = UserDto::class.java
    private val layoutRes = R.layout.item_user_invite

    override fun getItemType(): Class<UserDto> = itemClass

    override fun getLayoutId(): Int = layoutRes

    override fun createViewHolder(itemView: View): ItemHolder<UserDto> =
        UserViewHolder(itemView, acceptListener)
}
