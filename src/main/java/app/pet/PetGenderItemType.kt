/*
 * Supplies the gender-icon layout, item class and holder factory for PetGenderItem rows. It gives
 * PetGenderViewHolder a callback that takes a PetDto.PetGender value rather than the whole item.
 */
package app.pet

import com.privolor.waveradio.R
import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import com.privolor.waveradio.dto.pet.home.PetDto
import com.privolor.waveradio.pet.child.home.PetGenderItem

class PetGenderItemType(
  private val onItemClick: (gender: PetDto.PetGender) -> Unit
) : ItemBuilder<PetGenderItem> {
  override fun getLayoutId(): Int {
    return R.layout.pet_gender_icon
  }

  override fun getItemType(): Class<PetGenderItem> {
    return PetGenderItem::class.java
  }

  override fun createViewHolder(itemView: View): ItemHolder<PetGenderItem> {
    return PetGenderViewHolder(itemView, onItemClick)
  }
}
