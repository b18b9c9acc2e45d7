/*
 * Builds GiftReceiverViewHolder rows for GiftReceiverAvatar items and passes the click callback to
 * each holder. The item class and layout have defaults that callers can replace through the
 * constructor.
 */
package com.privolor.waveradio.live.gift.giftdialog

import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import android.view.View
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.UserDto

class GiftReceiverItemBinder(
    private val itemClass: Class<GiftReceiverAvatar> = GiftReceiverAvatar::class.java,
    private val layoutId: Int = R.layout.item_gift_receiver,
    private val onItemClick: (UserDto) -> Unit
) : ItemBuilder<GiftReceiverAvatar> {
    /**
     * Each holder gets the same callback, which receives the tapped item's user.
     */
    override fun createViewHolder(itemView: View): ItemHolder<GiftReceiverAvatar> =
        GiftReceiverViewHolder(
            itemView = itemView,
            onItemClick = onItemClick
        )

    override fun getItemType(): Class<GiftReceiverAvatar> = itemClass

    override fun getLayoutId(): Int = layoutId
}
