/*
 * Builds UserInfo rows from the group_user_list_item layout. Each holder receives the creator id
 * and the optional click handler.
 */
package app.groupchat

import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.gift.UserInfo

class UserInfoItem(
        private val creatorId: String,
        private val onItemClick: ((UserInfo) -> Unit)?) : ItemBuilder<UserInfo> {
    override fun getItemType(): Class<UserInfo> = UserInfo::class.java
    override fun getLayoutId(): Int = R.layout.group_user_list_item

    /**
     * Called for each new row view. The same creatorId and onItemClick instances are passed to
     * every holder.
     */
    override fun createViewHolder(itemView: View): ItemHolder<UserInfo> {
        return UserInfoHolder(itemView, creatorId, onItemClick)
    }

}
