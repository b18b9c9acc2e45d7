/*
 * Each royal group row holds its own grid list: the adapter and its four-column layout are built
 * once per holder, and each bind swaps in the group's gifts and lock state.
 */
package com.privolor.waveradio.live.gift.giftdialog

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import app.adapter.items.MultiTypeAdapter
import com.privolor.waveradio.R

/**
 * A royal level's group of gifts, four to a row; a locked group is dimmed and its gifts can't be
 * picked.
 */
class RippleViewHolder(
    itemView: View,
    bgRippleResId: Int,
    private val onItemClick: (GiftDisplayItem<*>) -> Unit
) : RecyclerView.ViewHolder(itemView), ItemHolder<GiftDisplayItem.Royal> {

    /**
     * Read when a tap happens rather than when the adapter is built, so rebinding the holder to
     * another group changes whether taps go through.
     */
    private var locked = false
    private val giftList: RecyclerView = itemView.findViewById(R.id.recycler_view)
    private val adapter = MultiTypeAdapter(
        LayoutInflater.from(itemView.context), RecyclerView.VERTICAL,
        arrayOf(GiftItemDelegate(bgRippleResId) { if (!locked) onItemClick(it) })
    )

    init {
        giftList.layoutManager = GridLayoutManager(itemView.context, 4)
        giftList.adapter = adapter
    }

    override fun bindItem(item: GiftDisplayItem.Royal) {
        locked = item.isLock
        // Set on every bind, because a recycled holder may last have shown a group with the other
        // lock state.
        itemView.alpha = if (item.isLock) 0.5f else 1f
        // Only Normal items are shown; any other kind of item in the group is dropped.
        adapter.setItems(item.gifts.filterIsInstance<GiftDisplayItem.Normal>(), false)
    }
}
