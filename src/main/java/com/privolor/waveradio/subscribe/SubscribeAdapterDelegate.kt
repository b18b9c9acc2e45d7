/*
 * Supplies the row builder for SubscribeItem lists. It picks the row layout from the subscription
 * direction and creates view holders that carry that direction and the optional click callback.
 */
package com.privolor.waveradio.subscribe

import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import android.view.View
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.subscription.SubscriptionDirectionType
import com.privolor.waveradio.subscribe.SubscribeListItemViewHolder.SubscribeItem
import com.privolor.waveradio.subscribe.SubscribeListItemViewHolder.SubscribeListAction

class SubscribeAdapterDelegate(
    private val type: SubscriptionDirectionType,
    private val onItemClick: ((action: SubscribeListAction) -> Unit)?,
) : ItemBuilder<SubscribeItem> {

    /**
     * SubscribedBy rows use the single-user layout. Subscribing and every other direction use the
     * multi-user layout.
     */
    override fun getLayoutId(): Int =
        if (type == SubscriptionDirectionType.SubscribedBy) R.layout.item_subscribe_single_user else R.layout.item_subscribe_multi_user

    override fun createViewHolder(itemView: View): ItemHolder<SubscribeItem> {
        return SubscribeListItemViewHolder(itemView, type, onItemClick)
    }

    override fun getItemType(): Class<SubscribeItem> {
        return SubscribeItem::class.java
    }
}
