/*
 * Supplies the adapter item framework with combo gift rows: the layout id and item class identify
 * the row type, and createViewHolder wraps each inflated view in a ComboGiftViewHolder. Every
 * holder it creates shares one disposables composite and one click callback.
 */
package com.privolor.waveradio.live.view.gift

import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import android.view.View
import com.privolor.waveradio.R
import com.privolor.waveradio.live.view.gift.ComboGiftView.Item as ComboGiftItem
import io.reactivex.rxjava3.disposables.CompositeDisposable

class GiftComboViewHolderFactory(
        private val disposables: CompositeDisposable,
        private val onGiftItemClicked: (() -> Unit)?
    ) : ItemBuilder<ComboGiftItem> {
    /**
     * Each holder adds its own subscription to the shared composite when it is constructed.
     */
    override fun createViewHolder(itemView: View): ItemHolder<ComboGiftItem> {
        return ComboGiftViewHolder(itemView, disposables, onGiftItemClicked)
    }

    override fun getLayoutId(): Int
        = R.layout.live_room_gift_message

    override fun getItemType(): Class<ComboGiftItem> = ComboGiftItem::class.java
}
