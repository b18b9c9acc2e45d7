/*
 * Bag list rows: Bag wraps one BagItem, and PlaceholderItem is a single shared row that carries no
 * data.
 */
package com.privolor.waveradio.baggage

import app.bindingadapters.DiffItem
import com.privolor.waveradio.dto.baggage.BagItem

sealed class BagListItem<T : BagListItem<T>> : DiffItem<T> {

	data class Bag(val item: BagItem) : BagListItem<Bag>()

	object PlaceholderItem : BagListItem<PlaceholderItem>()
}
