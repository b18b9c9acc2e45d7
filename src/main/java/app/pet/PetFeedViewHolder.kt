/*
 * Shows one PetFeedDto as an icon loaded from its URL and a count prefixed with x. It calls the
 * optional callback when the row is tapped.
 */
package app.pet

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import app.di.ImageLoader
import app.ui.binding.ItemTitleBinding
import com.privolor.waveradio.dto.pet.home.PetFeedDto

class PetFeedViewHolder(
  itemView: View,
  private val onClick: ((PetFeedDto) -> Unit)?,
  ) : RecyclerView.ViewHolder(itemView), ItemHolder<PetFeedDto> {
  override fun bindItem(item: PetFeedDto) {
    onClick?.let { onItemClick ->
      itemView.setOnClickListener {
        onItemClick(item)
      }
    }
    val view = ItemTitleBinding.bind(itemView)
    ImageLoader.with(view.icon).load(item.iconUrl).into(view.icon)
    view.titleText.run {
      // Counts above 9999 are capped: 12000 shows x9999+, while exactly 9999 shows x9999.
      text = if(item.count>9999) {
        "x9999+"
      }else {
        "x${item.count}"
      }
    }
  }

}
