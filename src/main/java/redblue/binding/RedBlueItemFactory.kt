/*
 * Supplies the item framework with everything it needs for RedBlueItem records: the class it
 * handles, the layout resource id and a RedBlueViewHolder for each view.
 */
package redblue.binding

import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import com.privolor.waveradio.R
import com.privolor.waveradio.live.view.games.redblue.RedBlueGameRecordListItem as RedBlueItem
import com.privolor.waveradio.live.view.games.redblue.RedBlueGameRecordViewHolder as RedBlueViewHolder

class RedBlueItemFactory : ItemBuilder<RedBlueItem> {
    override fun getItemType() = RedBlueItem::class.java

    override fun getLayoutId(): Int = R.layout.red_blue_item

    /**
     * The view arrives ready-made from the caller; this only wraps it.
     */
    override fun createViewHolder(itemView: View): ItemHolder<RedBlueItem> {
        return RedBlueViewHolder(itemView)
    }
}
