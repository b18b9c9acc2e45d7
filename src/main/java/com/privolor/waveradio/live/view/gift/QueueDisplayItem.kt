/*
 * Parcelable row model for one queue entry. Its diff methods let an adapter rebind only the count
 * or highlight of an existing row.
 */
package com.privolor.waveradio.live.view.gift

import app.adapter.items.ItemDiffer
import app.bindingadapters.DiffItem

import android.net.Uri
import android.os.Parcelable

import androidx.compose.runtime.internal.StabilityInferred

import kotlinx.parcelize.Parcelize

@Parcelize
@StabilityInferred(parameters = 0)
data class QueueDisplayItem(
    val id: String,
    val iconUrl: Uri,
    val point: Int,
    val count: Int,
    val isCurrent: Boolean
) : Parcelable, DiffItem<QueueDisplayItem> {

    /**
     * Each constant names the view-holder method that rebinds its field.
     */
    enum class DiffField(override val diffFunction: (QueueDisplayItemViewHolder, QueueDisplayItem) -> Unit) :
        ItemDiffer<QueueDisplayItem, QueueDisplayItemViewHolder> {

        Count(QueueDisplayItemViewHolder::bindCount),
        IsCurrent(QueueDisplayItemViewHolder::bindIsCurrent)
    }

    /**
     * Rows are matched by id alone.
     */
    override fun isSameItem(item: QueueDisplayItem): Boolean = id == item.id

    /**
     * Lists only changed count or isCurrent. The list is empty when neither differs, even if
     * iconUrl or point changed.
     */
    override fun getChangePayload(item: QueueDisplayItem): Any? =
        mutableListOf<Any>().apply {
            if (count != item.count) {
                add(DiffField.Count)
            }
            if (isCurrent != item.isCurrent) {
                add(DiffField.IsCurrent)
            }
        }
}
