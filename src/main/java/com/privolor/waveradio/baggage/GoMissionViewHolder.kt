/*
 * Holds the go-mission button row. The click callback is attached once, at construction, so
 * binding a PlaceholderItem does nothing and a reused holder keeps the same listener.
 */
package com.privolor.waveradio.baggage

import app.adapter.items.ItemHolder
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.bindingadapters.setDebouncedClickListener
import com.privolor.waveradio.R
import com.privolor.waveradio.util.customview.WaveTextView

class GoMissionViewHolder(
	itemView: View,
	onItemClicked: () -> Unit
) : RecyclerView.ViewHolder(itemView), ItemHolder<BagListItem.PlaceholderItem> {
	
	/**
	 * Throws at construction if the inflated layout has no goMissionText view.
	 */
	private val goMissionText = itemView.findViewById<WaveTextView>(R.id.goMissionText)!!

	override fun bindItem(item: BagListItem.PlaceholderItem) {
		// The button carries no item data to bind.
	}

	init {
		goMissionText.setDebouncedClickListener { onItemClicked() }
	}
}
