/*
 * Supplies the title-item layout, item class and view-holder factory for PetFeedDto rows, passing
 * the click callback given at construction into each PetFeedViewHolder.
 */
package app.pet

import com.privolor.waveradio.R
import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import com.privolor.waveradio.dto.pet.home.PetFeedDto

class PetFeedItemType(
  private val onItemClick: (PetFeedDto) -> Unit
): ItemBuilder<PetFeedDto> {
  override fun getLayoutId(): Int {
    return R.layout.item_title
  }

  override fun getItemType(): Class<PetFeedDto> {
    return PetFeedDto::class.java
  }

  override fun createViewHolder(itemView: View): ItemHolder<PetFeedDto> {
    return  PetFeedViewHolder(itemView,onClick = onItemClick)
  }
}
