/*
 * Registers notification switch rows with the list adapter. It pairs SwitchItem with its layout
 * and passes both click callbacks to every holder it creates.
 */
package app.switches

import com.privolor.waveradio.R
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import app.switches.SettingItem.SwitchItem
import android.view.View

class SwitchDelegate(
    private val onSwitchClicked: (SwitchItem) -> Unit,
    private val onMaskClicked: () -> Unit
) : ItemBuilder<SwitchItem> {

    override fun getItemType() = SwitchItem::class.java
    override fun getLayoutId() = R.layout.item_switch

    override fun createViewHolder(itemView: View): ItemHolder<SwitchItem> {
        // onMaskClicked takes no item, so a mask click does not tell the caller which row was
        // tapped.
        return NotificationViewHolder(itemView, onSwitchClicked, onMaskClicked)
    }
}
