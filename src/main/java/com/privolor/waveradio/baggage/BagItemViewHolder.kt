/*
 * Shows one bag entry as a list row and forwards taps on its send button to the callback passed in
 * at construction. The row's views are looked up once, and each bindItem call stores the item it
 * shows, so a later tap sends whichever item the row shows at that moment. bindItem fills in the
 * icon, the localized name, the formatted amount, the gift points with their star, and the
 * countdown.
 */
package com.privolor.waveradio.baggage

import app.adapter.items.ItemHolder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.baggage.BagItem
import com.privolor.waveradio.util.customview.BagItemCountdownView
import com.privolor.waveradio.util.customview.WaveTextView
import app.bindingadapters.setDebouncedClickListener
import app.di.ImageLoader
import app.util.TextViewStyles
import app.util.formatInt

class BagItemViewHolder(
    itemView: View,
    onButtonClicked: (BagItem) -> Unit
) : RecyclerView.ViewHolder(itemView), ItemHolder<BagListItem.Bag> {
    private val button: WaveTextView = itemView.findViewById(R.id.sendButton)!!
    private val iconView: ImageView = itemView.findViewById(R.id.image_gift)!!
    private val nameText: TextView = itemView.findViewById(R.id.item_name)!!
    private val amountText: TextView = itemView.findViewById(R.id.item_amount)!!
    private val countdownView: BagItemCountdownView = itemView.findViewById(R.id.countdown_timer)!!
    private val giftPointText: TextView = itemView.findViewById(R.id.tv_gift_point)!!
    /**
     * Set on every bindItem and read by the click listener, so the row must be bound before its
     * button can be tapped.
     */
    private lateinit var bagItem: BagItem

    init {
        // The listener is registered once per holder, not on each bind, because it reads bagItem
        // when tapped rather than capturing an item.
        button.setDebouncedClickListener {
            onButtonClicked(bagItem)
        }
    }

    private fun bindGiftPoint() {
        val point = bagItem.gift.point
        // Zero or negative points clear both the text and the drawable, so a recycled row does not
        // keep an earlier item's star.
        if (point > 0) {
            giftPointText.text = point.formatInt()
            giftPointText.setCompoundDrawablesWithIntrinsicBounds(com.privolor.waveradio.R.drawable.a_star_purple, 0, 0, 0)
        } else {
            giftPointText.text = ""
            giftPointText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }

    override fun bindItem(item: BagListItem.Bag) {
        val data = item.item
        bagItem = data

        ImageLoader.with(iconView)
            .load(data.gift.iconUrl)
            .into(iconView)

        TextViewStyles.setLocalizedText(nameText, data.gift.nameI18nKey)
        bindGiftPoint()

        TextViewStyles.setFormattedText(
            amountText,
            "baggage_gift_number",
            data.amount.toString()
        )

        // The countdown starts only for items with an expiry time in milliseconds; items without
        // one hide the view so a recycled countdown is not shown.
        countdownView.visibility = if (data.expiredAt != null) View.VISIBLE else View.GONE
        // The expiry's epoch milliseconds are passed to the countdown view unchanged.
        data.expiredAt?.let { countdownView.setMillisInFuture(it.time) }
    }
}
