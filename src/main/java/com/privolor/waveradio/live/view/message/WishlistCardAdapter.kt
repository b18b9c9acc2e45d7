/*
 * Shows wishlist gift cards in a RecyclerView, each rendered in Compose through a ComposeView in
 * item_wishlist_card. submitList swaps the whole list and redraws every row. onBindViewHolder
 * hands the row's DisplayData to its holder, which wraps it in DisplayData2 for GiftCardItem and
 * forwards send clicks as the card detail.
 */
package com.privolor.waveradio.live.view.message

import com.privolor.waveradio.R

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.recyclerview.widget.RecyclerView
import app.gift.ui.GiftCardItem
import com.privolor.waveradio.dto.live.wishlist.WishlistCardDto
import com.privolor.waveradio.dto.live.wishlist.WishlistGiftDetail

class WishlistCardAdapter(
    private val onSendButtonClicked: (WishlistGiftDetail) -> Unit
) : RecyclerView.Adapter<WishlistCardAdapter.CardViewHolder>() {

    private var items: List<DisplayData> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_wishlist_card, parent, false)
        return CardViewHolder(view, onSendButtonClicked)
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        holder.bindData(items[position])
    }

    override fun getItemCount(): Int = items.size

    fun submitList(newList: List<DisplayData>) {
        items = newList
        notifyDataSetChanged()
    }

    class CardViewHolder(
        itemView: View,
        private val onSendButtonClicked: (WishlistGiftDetail) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {

        private val composeView: ComposeView = itemView.findViewById(R.id.compose_view_card)

        init {
            // Disposes the composition only when the view tree's lifecycle owner is destroyed, not
            // when the row detaches, so recycled rows keep their composition.
            composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        }

        fun bindData(data: DisplayData) {
            // Each bind replaces the content, so a reused holder shows only the latest card.
            composeView.setContent {
                GiftCardItem(
                    data = DisplayData2(data.dto, data.buttonEnabled),
                    onSendButtonClicked = { onSendButtonClicked(it.dto.detail) }
                )
            }
        }
    }

    data class DisplayData(
        val dto: WishlistCardDto,
        val buttonEnabled: Boolean
    )

    /** The card as the compose card reads it: a permanent card keeps its send button. */
    data class DisplayData2(val cardDto: WishlistCardDto, val isPermanent: Boolean) {
        /**
         * Both getters return the constructor values unchanged, so dto and buttonEnabled read back
         * exactly what DisplayData held.
         */
        val dto get() = cardDto
        val buttonEnabled get() = isPermanent
    }
}
