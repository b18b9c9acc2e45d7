/*
 * Registers bag rows with the item adapter. It maps the Bag list item type to the baggage content
 * layout and builds a BagItemViewHolder that receives the button-click callback.
 */
package com.privolor.waveradio.baggage

import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import android.view.View
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.baggage.BagItem

class BagItemDelegate(
	private val onButtonClicked: (BagItem) -> Unit
) : ItemBuilder<BagListItem.Bag> {
	override fun getItemType(): Class<BagListItem.Bag> = BagListItem.Bag::class.java
	override fun getLayoutId(): Int = R.layout.item_baggage_list_content

	override fun createViewHolder(itemView: View): ItemHolder<BagListItem.Bag> {
		return BagItemViewHolder(itemView, onButtonClicked)
	}
}
