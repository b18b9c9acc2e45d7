/*
 * Shows a GiftDisplayItem.Header as an image loaded from its imageUrl and reports taps on the row.
 * The listener is set once in init and reads the item stored by the latest bindItem, so a recycled
 * holder always reports its current header.
 */
package com.privolor.waveradio.live.gift.giftdialog

import app.adapter.items.ItemHolder
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.privolor.waveradio.R
import app.di.ImageLoader
import app.display.DisplayUtil
import app.util.ImageOptions

class GiftHeaderViewHolder(
    itemView: View,
    private val onItemClicked: (GiftDisplayItem.Header) -> Unit
) : RecyclerView.ViewHolder(itemView), ItemHolder<GiftDisplayItem.Header> {
    private var item: GiftDisplayItem.Header? = null
    private val avatarView = itemView.findViewById<ImageView>(R.id.headerImageView)

    init {
        // Clicks before the first bind are ignored.
        itemView.setOnClickListener {
            item?.let { onItemClicked(it) }
        }
    }

    override fun bindItem(item: GiftDisplayItem.Header) {
        // Stored before the image load starts so that later clicks report this header.
        this.item = item
        // Rounds the corners by 8 dp converted to pixels, shows the placeholder drawable until the
        // image arrives, then applies the shared small rounded options.
        ImageLoader.with(itemView)
            .load(item.imageUrl)
            .transform(RoundedCorners(DisplayUtil.dpToPx(8)))
            .centerCrop()
            .placeholder(R.drawable.deposit_left_profile_placeholder)
            .apply(ImageOptions.smallRoundedOptions)
            .into(avatarView)
    }

}
