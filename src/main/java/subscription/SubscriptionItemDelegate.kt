/*
 * Registers subscription rows with the multi-type adapter: items of class SubscriptionItem use
 * item_subscription_remain. Each holder gets the optional click callback, and a null callback
 * leaves the rows unclickable.
 */
package subscription

import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import android.view.View
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.subscription.SubscriptionItem

class SubscriptionItemDelegate(
    private val onItemClick: (() -> Unit)?
) : ItemBuilder<SubscriptionItem> {
    override fun getItemType() = SubscriptionItem::class.java
    override fun getLayoutId() = R.layout.item_subscription_remain

    override fun createViewHolder(itemView: View): ItemHolder<SubscriptionItem> {
        return SubscriptionViewHolder(itemView, onItemClick)
    }
}
