/*
 * Supplies the adapter with the market row layout and a MarketViewHolder for Market display items.
 * It passes the click callback into each holder it creates, so a tapped row reports its MarketFeed
 * back to the owner.
 */
package com.privolor.waveradio.pet.child.list.my

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.pet.my.MarketFeed

@StabilityInferred(parameters = 0)
class MarketItemType(
  private val onClicked: (MarketFeed) -> Unit,
) : ItemBuilder<MyPetListDisplayItem.Market> {

  override fun getItemType(): Class<MyPetListDisplayItem.Market> = MyPetListDisplayItem.Market::class.java

  override fun getLayoutId(): Int = R.layout.marketitem

  override fun createViewHolder(itemView: View): ItemHolder<MyPetListDisplayItem.Market> {
    return MarketViewHolder(itemView, onClicked)
  }
}
