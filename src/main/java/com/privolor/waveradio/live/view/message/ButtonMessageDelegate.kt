/*
 * Renders promotion items in the live message list with the purchase item layout, handing each
 * holder the click callback supplied at construction so that button taps reach the caller as a
 * ButtonAction.
 */
package com.privolor.waveradio.live.view.message

import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import android.view.View
import com.privolor.waveradio.R

class ButtonMessageDelegate(
    private val onButtonClicked: (buttonAction: ButtonAction) -> Unit
) : ItemBuilder<LiveMessageItem.PromotionsItem> {

    override fun getItemType(): Class<LiveMessageItem.PromotionsItem> =
        LiveMessageItem.PromotionsItem::class.java

    override fun getLayoutId(): Int = R.layout.list_item_purchase_item_view

    override fun createViewHolder(itemView: View): ItemHolder<LiveMessageItem.PromotionsItem> {
        return PurchaseItemViewHolder(itemView, this.onButtonClicked)
    }

    /**
     * Tells the click callback which kind of button was tapped.
     */
    enum class ButtonAction {
        IAP,
        GAME
    }
}
