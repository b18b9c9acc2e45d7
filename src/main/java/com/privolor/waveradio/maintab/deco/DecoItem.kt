/*
 * Wraps a tab entry and its type for a diffing list: rows match by entry id, and a changed row
 * yields a ChangeKind whose function updates the view holder.
 */
package com.privolor.waveradio.maintab.deco

import android.os.Parcelable
import app.adapter.items.ItemDiffer
import app.bindingadapters.DiffItem
import app.bindingadapters.TempoClock
import com.privolor.waveradio.dto.DecoCenter
import deco.ui.DecoItemViewHolder
import kotlinx.parcelize.Parcelize
import java.time.Instant

@Parcelize
data class DecoItem(
    val type: DecoCenter.Tab.Type,
    val item: DecoCenter.Tab.Item,
    val now: Instant = TempoClock.getInstant()
) : DiffItem<DecoItem>, Parcelable {

    /**
     * Type and instant are ignored when matching rows.
     */
    override fun isSameItem(item: DecoItem): Boolean {
        return item.item.id == this.item.id
    }

    /**
     * Expiry is checked first, so if both fields change, the holder rebinds; any other change
     * gives null.
     */
    override fun getChangePayload(item: DecoItem): Any? {
        return when {
            (item.item.expiredTime != this.item.expiredTime) -> ChangeKind.Expired
            (item.item.status != this.item.status) -> ChangeKind.Status
            else -> null
        }
    }

    enum class ChangeKind(
        override val diffFunction: (holder: DecoItemViewHolder, data: DecoItem) -> Unit
    ) : ItemDiffer<DecoItem, DecoItemViewHolder> {

        Status(DecoItemViewHolder::updateActionButton),
        Expired(DecoItemViewHolder::rebind);
    }
}
