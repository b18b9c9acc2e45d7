/*
 * Supplies the icon-and-text layout, item class and holder factory for
 * PetHomePageFragment.PetHomeTab rows, passing the click callback to each ResourceItemViewHolder.
 */
package app.pet

import com.privolor.waveradio.R
import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder

class ResourceItemType(
  private val onItemClick: (PetHomePageFragment.PetHomeTab) -> Unit
) : ItemBuilder<PetHomePageFragment.PetHomeTab> {
  override fun getLayoutId(): Int {
    return R.layout.item_icon_text
  }

  override fun getItemType(): Class<PetHomePageFragment.PetHomeTab> {
    return PetHomePageFragment.PetHomeTab::class.java
  }

  override fun createViewHolder(itemView: View): ItemHolder<PetHomePageFragment.PetHomeTab> {
    return ResourceItemViewHolder(itemView, onClick = onItemClick)
  }
}
