/*
 * Shows a GiftDisplayItem.Empty row whose only behaviour is a click callback, registered once when
 * the holder is built.
 */
package com.privolor.waveradio.live.gift.giftdialog

import app.adapter.items.ItemHolder
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ActionViewHolder(
    itemView: View,
    onItemClicked: (() -> Unit)?,
) : RecyclerView.ViewHolder(itemView), ItemHolder<GiftDisplayItem.Empty> {
    init {
        itemView.setOnClickListener {
            // A null callback makes clicks do nothing.
            onItemClicked?.invoke()
        }
    }

    override fun bindItem(item: GiftDisplayItem.Empty) {
        // The item carries no data to show.
    }
}
