/*
 * Two display states for the bag list: a list of items, or empty.
 */
package com.privolor.waveradio.baggage

sealed class BagListState {
    data class ShowList(val list: List<BagListItem<*>>) : BagListState()
    object Empty : BagListState()
}
