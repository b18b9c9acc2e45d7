/*
 * Binds a Url display item into a row that shows its title, and sends that item's Uri to the click
 * callback given at construction.
 */
package com.privolor.waveradio.live.gift.giftdialog

import com.privolor.waveradio.live.gift.giftdialog.GiftDisplayItem.Url as GiftImageItem
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import com.privolor.waveradio.R

class GiftImageViewHolder(itemView: View,
                          onClick: (Uri) -> Unit) :
    RecyclerView.ViewHolder(itemView),
    ItemHolder<GiftImageItem> {
    private val titleView = itemView.findViewById<TextView>(R.id.link_title)
    /**
     * Set on each bind, and read by the click listener only when the row is tapped, so a recycled
     * row reports the item it currently shows.
     */
    private lateinit var url: Uri

    init {
        itemView.setOnClickListener { onClick(url) }
    }

    override fun bindItem(item: GiftImageItem) {
        url = item.url
        titleView.text = item.title
    }
}
