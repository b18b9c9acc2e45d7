/*
 * Binds a ControlItem to a row's icon and label and passes clicks back with the bound item.
 * bindItem sets the icon and then calls bindActivate, which the BindButtonState payload also calls
 * on its own. Both store the item, so a click always reports the latest data.
 */
package com.privolor.waveradio.live.controls

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import app.bindingadapters.setDebouncedClickListener
import app.util.setLocalizedText
import com.privolor.waveradio.R
import com.privolor.waveradio.util.customview.WaveTextView

class ControlViewHolder(
    itemView: View,
    private val isJapanRegion: Boolean,
    private val onItemClicked: (ControlItem) -> Unit
) : RecyclerView.ViewHolder(itemView), ItemHolder<ControlItem> {

    /**
     * Set on first bind; a click before any bind would throw.
     */
    private lateinit var controlItem : ControlItem

    private val iconView = itemView.findViewById<ImageView>(R.id.icon)
    private val functionText = itemView.findViewById<WaveTextView>(R.id.function_text)

    init {
        // Reads controlItem at click time, so later rebinds are reflected.
        itemView.setDebouncedClickListener {
            onItemClicked(controlItem)
        }
    }

    override fun bindItem(item: ControlItem) {
        controlItem = item
        iconView.setImageResource(item.iconId)
        bindActivate(item)
    }

    fun bindActivate(item: ControlItem) {
        // Stored again because a payload-only rebind skips bindItem.
        controlItem = item
        val activateData = item.activateData
        // Toggles the activated state that state-list drawables can react to.
        iconView.isActivated = activateData.active
        functionText.textSize =  if (isJapanRegion) 9f else 10f
        // An active control shows its own label when one is set.
        val functionTextValue = if(activateData.active && activateData.i18nKey.isNotEmpty()) {
            item.activateData.i18nKey
        } else {
            item.i18nKey
        }
        functionText.setLocalizedText(functionTextValue)
    }
}
