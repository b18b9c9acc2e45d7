/*
 * Describes one frame row in a list, with `now` fixed when the item is built so expiry checks use
 * that instant. Two items count as the same row when their frame ids match. Only a status change
 * yields a partial-update payload, which reruns `bindStatus` on the holder.
 */
package com.privolor.waveradio.live.card_frame.list

import android.os.Parcelable
import app.adapter.items.ItemDiffer
import app.bindingadapters.DiffItem
import app.bindingadapters.TempoClock
import com.privolor.waveradio.dto.live.FrameInfo
import java.time.Instant
import kotlinx.parcelize.Parcelize

@Parcelize
data class StreamerCardFrameItem(val data: FrameInfo, val nameI18n: String, val status: FrameStatus = FrameStatus.SelectIcon, val now: Instant = TempoClock.getInstant()) : Parcelable, DiffItem<StreamerCardFrameItem> {
    override fun isSameItem(item: StreamerCardFrameItem): Boolean = item.data.id == data.id

    /**
     * Returns null for any other difference, so those changes fall back to a full rebind.
     */
    override fun getChangePayload(item: StreamerCardFrameItem): Any? {
        if (item.status != status) return PayloadType.Status
        return null
    }

    enum class FrameStatus {
        SelectIcon,
        RemoveIcon
    }

    enum class PayloadType(override val diffFunction: StreamerCardFrameViewHolder.(StreamerCardFrameItem) -> Unit) : ItemDiffer<StreamerCardFrameItem, StreamerCardFrameViewHolder> {
        Status(StreamerCardFrameViewHolder::bindStatus)
    }
}
