/*
 * Binds one MarketFeed to a market row. bindItem stores the feed, loads its icon URL into the
 * image view, and sets the localized title and the formatted price. The buy button is wired once
 * at construction and hands the stored feed to the callback.
 */
package com.privolor.waveradio.pet.child.list.my

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import app.di.ImageLoader
import app.util.setLocalizedText
import app.util.formatInt
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.pet.my.MarketFeed
import com.privolor.waveradio.util.customview.WaveTextView

@StabilityInferred(parameters = 0)
class MarketViewHolder(
  itemView: View,
  onClicked: (MarketFeed) -> Unit,
): RecyclerView.ViewHolder(itemView), ItemHolder<MyPetListDisplayItem.Market> {

  /**
   * Set on every bind. The click listener reads it when the tap happens, so a recycled row reports
   * the feed bound most recently. A click before the first bind would throw
   * UninitializedPropertyAccessException.
   */
  private lateinit var market: MarketFeed

  private val buyButton: WaveTextView = itemView.findViewById<WaveTextView>(R.id.buy_button).also {
    it.setOnClickListener { onClicked(market) }
  }
  private val iconView: ImageView = itemView.findViewById(R.id.img)
  private val titleTv: TextView = itemView.findViewById(R.id.title)
  private val priceView: TextView = itemView.findViewById(R.id.cost)

  override fun bindItem(item: MyPetListDisplayItem.Market) {
    market = item.item
    ImageLoader.with(itemView.context)
      .load(market.iconUrl)
      .into(iconView)
    titleTv.setLocalizedText(market.i18nKey)
    priceView.text = market.price.formatInt()
  }
}
