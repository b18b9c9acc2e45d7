/*
 * Tells the list adapter that FollowItemModel rows use the list_item_follow_panel layout and
 * FollowViewHolder. Every holder it creates gets the same click listener, so FollowAction events
 * from all rows reach one callback supplied at construction.
 */
package follow.items

import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import com.privolor.waveradio.R
import com.privolor.waveradio.maintab.follow.FollowAction
import com.privolor.waveradio.maintab.follow.FollowViewHolder

class FollowItemBinding(private val clickListener: (FollowAction) -> Unit) :
    ItemBuilder<FollowItemModel> {
    private val itemClass = FollowItemModel::class.java
    private val layoutId = R.layout.list_item_follow_panel
    override fun createViewHolder(itemView: View): ItemHolder<FollowItemModel> =
        FollowViewHolder(
            itemView = itemView,
            clickListener
        )

    override fun getItemType(): Class<FollowItemModel> = itemClass

    override fun getLayoutId(): Int = layoutId
}
