/*
 * Binds QueueDisplayItem to its layout and view holder, so an item-based adapter can inflate
 * atmospheres_user_queue_item and wrap it in QueueDisplayItemViewHolder.
 */
package com.privolor.waveradio.live.view.gift

import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder

import android.view.View

import androidx.annotation.LayoutRes
import androidx.compose.runtime.internal.StabilityInferred

import com.privolor.waveradio.R

@StabilityInferred(parameters = 0)
class QueueDisplayItemFactory : ItemBuilder<QueueDisplayItem> {

    private val itemClass: Class<QueueDisplayItem> = QueueDisplayItem::class.java

    @LayoutRes
    override fun getLayoutId(): Int = R.layout.atmospheres_user_queue_item

    override fun getItemType(): Class<QueueDisplayItem> {
        return itemClass
    }

    override fun createViewHolder(itemView: View): ItemHolder<QueueDisplayItem> {
        return QueueDisplayItemViewHolder(itemView)
    }
}
