/*
 * Registers the group member row layout with the adapter item system and builds a view holder for
 * each GroupUserItem, passing along the click callback.
 */
package app.groupchat2

import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import com.privolor.waveradio.R

class GroupChatUserDelegate(
    private val onItemClicked: (GroupChatUserAction) -> Unit
) : ItemBuilder<GroupUserItem> {

    override fun getItemType(): Class<GroupUserItem> = GroupUserItem::class.java
    override fun getLayoutId(): Int = R.layout.bottomsheet_group_chat_user

    override fun createViewHolder(itemView: View): ItemHolder<GroupUserItem> {
        return GroupChatUserViewHolder(itemView, onItemClicked)
    }
}
