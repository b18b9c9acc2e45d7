/*
 * Describes one control button for a list, with its type, icon, label key, enabled flag and
 * activation state. The diff hooks let the list match items by type and flag a change in
 * activation state as a payload, so only the button state needs rebinding.
 */
package com.privolor.waveradio.live.controls

import androidx.annotation.DrawableRes
import app.adapter.items.ItemDiffer
import app.bindingadapters.DiffItem
import app.controls.ControlType

data class ControlItem(
    val type: ControlType,
    @DrawableRes val iconId: Int,
    val i18nKey: String,
    val enable: Boolean = true,
    val activateData: ActivateData = ActivateData()
): DiffItem<ControlItem> {

    /**
     * An empty i18nKey means there is no separate label for the active state.
     */
    data class ActivateData(
        val active: Boolean = false,
        val i18nKey: String = ""
    )

    // Items are identified by their control type.
    override fun isSameItem(item: ControlItem): Boolean {
        return item.type == type
    }

    /**
     * Each entry carries the holder method to run when its payload arrives.
     */
    enum class ControlItemDiff(override val diffFunction: (ControlViewHolder, ControlItem) -> Unit) :
        ItemDiffer<ControlItem, ControlViewHolder> {
        BindButtonState(ControlViewHolder::bindActivate);
    }

    override fun getChangePayload(item: ControlItem): Any? {
        // Data class equality catches a change in either active or its key; changes to other
        // fields give no payload.
        return if (item.activateData != activateData) {
            ControlItemDiff.BindButtonState
        } else {
            null
        }
    }
}
