/*
 * Plugs the control panel's grid cells into the ItemBuilder scheme: the grid learns the item class
 * and layout from this builder, and each holder gets the region flag and click callback passed in
 * here.
 */
package control

import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import com.privolor.waveradio.R
import com.privolor.waveradio.live.controls.ControlItem
import com.privolor.waveradio.live.controls.ControlViewHolder

/** Builds the cells of the control panel's grid. */
class ControlItemBuilder(
    private val region: Boolean,
    private val onControlItemClicked: (ControlItem) -> Unit,
) : ItemBuilder<ControlItem> {
    override fun createViewHolder(itemView: View): ItemHolder<ControlItem> = ControlViewHolder(itemView, region, onControlItemClicked)
    override fun getItemType() = ControlItem::class.java
    override fun getLayoutId() = R.layout.item_control
}
