/*
 * Registers the placeholder row with the item adapter. It maps PlaceholderItem to the go-mission
 * button layout and builds a GoMissionViewHolder that runs the given callback on click.
 */
package com.privolor.waveradio.baggage

import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import android.view.View
import com.privolor.waveradio.R

class GoMissionItemDelegate(
	private val onItemClicked: () -> Unit
) : ItemBuilder<BagListItem.PlaceholderItem> {
	override fun getItemType(): Class<BagListItem.PlaceholderItem> = BagListItem.PlaceholderItem::class.java
	override fun getLayoutId(): Int = R.layout.item_baggage_go_mission_button

	override fun createViewHolder(itemView: View): ItemHolder<BagListItem.PlaceholderItem> {
		return GoMissionViewHolder(itemView, onItemClicked)
	}
}
