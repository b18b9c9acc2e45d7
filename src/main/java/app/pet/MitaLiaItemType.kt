/*
 * Supplies the layout, item class and view-holder factory that let a list show MitaLiaDto entries,
 * handing the click callback given at construction to each MitaLiaViewHolder it creates.
 */
package app.pet

import com.privolor.waveradio.R
import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import com.privolor.waveradio.dto.pet.background.MitaLiaDto

class MitaLiaItemType(
  private val onItemClick: (MitaLiaDto) -> Unit
): ItemBuilder<MitaLiaDto>{
  override fun getLayoutId(): Int {
    return R.layout.control_bar
  }

  override fun getItemType(): Class<MitaLiaDto> {
    return MitaLiaDto::class.java
  }

  override fun createViewHolder(itemView: View): ItemHolder<MitaLiaDto> {
    return MitaLiaViewHolder(itemView, onClick = onItemClick)
  }
}
