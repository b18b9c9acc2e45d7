/*
 * Binds one MitaLiaDto into the control-bar layout. It loads the image, wires the optional click
 * to the image view, picks between a price label and a free label, and marks the applied entry
 * with an inset and a selection frame.
 */
package app.pet

import android.view.View
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import app.bindingadapters.setMargins
import app.di.ImageLoader
import app.display.DisplayUtil
import app.ui.binding.ControlBarBinding
import app.util.setLocalizedText
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.pet.background.MitaLiaDto

class MitaLiaViewHolder(
  itemView: View,
  private val onClick: ((MitaLiaDto) -> Unit)?,
  ) : RecyclerView.ViewHolder(itemView), ItemHolder<MitaLiaDto> {
  override fun bindItem(item: MitaLiaDto) {
    // The binding is rebuilt on every bind rather than cached in the holder.
    val view = ControlBarBinding.bind(itemView)
    onClick?.let { onClick ->
      view.ivBackground.setOnClickListener {
        onClick(item)
      }
    }
    ImageLoader.with(view.ivBackground).load(item.imageUrl).into(view.ivBackground)

    // A priced entry shows its price with the point icon only while not owned; for example, price
    // 50 with owned true hides the label.
    if (item.price > 0) {
      view.tvPrice.isVisible = !item.owned
      view.tvPrice.text = item.price.toString()
      view.tvPrice.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vpoint, 0,0,0)
    } else {
      // A price of zero or below always shows the localized free text with no icon, whether owned
      // or not.
      view.tvPrice.isVisible = true
      view.tvPrice.setLocalizedText(item.freeI18nKey)
      view.tvPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    }
    // An applied entry gets a 3 dp inset, converted to pixels, on all four sides. Other entries
    // get none and keep the frame's space with isInvisible.
    val padding = if (item.applied) DisplayUtil.dpToPx(3) else 0
    view.ivBackground.setMargins(padding, padding, padding, padding)
    view.ivBackgroundSelected.isInvisible = !item.applied
  }

}

/** The item's background image, its selection frame and its price label. */
private val ControlBarBinding.ivBackground get() = firstButton
private val ControlBarBinding.ivBackgroundSelected get() = secondButton
private val ControlBarBinding.tvPrice get() = titleText
