package app.forum2

import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import com.privolor.waveradio.R

/**
 * Binds FeedItem.UnSupportItem to list_item_forum_post, showing a post whose type this version
 * cannot render.
 */
class ForumPostDelegate : ItemBuilder<FeedItem.UnSupportItem> {
    override val itemType: Class<FeedItem.UnSupportItem>
        get() = FeedItem.UnSupportItem::class.java
    override val layoutId: Int
        get() = R.layout.list_item_forum_post

    override fun createViewHolder(itemView: View): ItemHolder<FeedItem.UnSupportItem> {
        return ForumPostViewHolder(itemView)
    }
}
