/*
 * Binds a PetHomeTab as an icon loaded from its resource id and a localized title. It calls the
 * optional callback when the row is tapped.
 */
package app.pet

import android.util.TypedValue
import android.view.View
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import app.di.ImageLoader
import app.ui.binding.ItemIconTextBinding
import app.util.setLocalizedText

class ResourceItemViewHolder(
  itemView: View,
  private val onClick: ((PetHomePageFragment.PetHomeTab) -> Unit)?,
) : RecyclerView.ViewHolder(itemView), ItemHolder<PetHomePageFragment.PetHomeTab> {
  override fun bindItem(item: PetHomePageFragment.PetHomeTab) {
    onClick?.let { onItemClick ->
      itemView.setOnClickListener {
        onItemClick(item)
      }
    }

    val view = ItemIconTextBinding.bind(itemView)
    ImageLoader.with(view.icon).load(item.iconRes).into(view.icon)
    view.titleText.run {
      setLocalizedText(item.i18nKey)
    }

    // The title shrinks uniformly between 5 and 9 sp in 1 sp steps to fit. This is reapplied on
    // every bind.
    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(view.titleText, 5, 9, 1,
      TypedValue.COMPLEX_UNIT_SP)
  }
}
