package app.forum2

import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import com.privolor.waveradio.R

/**
 * Binds ForumDisplayItem.UnSupportItem to list_item_forum_post, showing a post whose type this version
 * cannot render.
 */
class ForumPostDelegate : ItemBuilder<ForumDisplayItem.UnSupportItem> {
    override fun getItemType(): Class<ForumDisplayItem.UnSupportItem>
        = ForumDisplayItem.UnSupportItem::class.java
    override fun getLayoutId(): Int
        = R.layout.list_item_forum_post

    override fun createViewHolder(itemView: View): ItemHolder<ForumDisplayItem.UnSupportItem> {
        return ForumPostViewHolder(itemView)
    }
}
