/*
 * Shows the title text of a Hint display item in the row's title view, with no click handling.
 */
package com.privolor.waveradio.live.gift.giftdialog

import com.privolor.waveradio.live.gift.giftdialog.GiftDisplayItem.Hint as GiftTitleItem
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import com.privolor.waveradio.R

class GiftTitleViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView),
    ItemHolder<GiftTitleItem> {
    private val titleView = itemView.findViewById<TextView>(R.id.title)

    override fun bindItem(item: GiftTitleItem) {
        titleView.text = item.title
    }
}
