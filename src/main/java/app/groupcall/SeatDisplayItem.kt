/*
 * Wraps a group call seat, its speaking flag and its seat background as a list row that a diffing
 * adapter compares. isSameItem matches rows by the seated user's id, and getChangePayload picks a
 * PayloadType whose diffFunction calls the matching SeatViewHolder bind method for a partial
 * update.
 */
package app.groupcall

import app.adapter.items.ItemDiffer
import app.bindingadapters.DiffItem
import logging.Logger
import com.privolor.waveradio.dto.groupcall.GroupCallSeat

data class SeatDisplayItem(
    val groupCallSeat: GroupCallSeat,
    val isSpeaking: Boolean,
    val seatBg: String,
) : DiffItem<SeatDisplayItem> {
    override fun isSameItem(other: SeatDisplayItem): Boolean {
        // Both ids go through safe calls, so two seats with no user compare as the same item.
        return other.groupCallSeat.user?.id == groupCallSeat.user?.id
    }

    enum class PayloadType(
        override val diffFunction: (SeatViewHolder, SeatDisplayItem) -> Unit
    ) : ItemDiffer<SeatDisplayItem, SeatViewHolder> {
        MicState({ holder, item ->
            holder.bindMicStatus(item)
        }),

        Speaking({ holder, item ->
            holder.bindSpeaking(item)
        }),

        Point({ holder: SeatViewHolder, item: SeatDisplayItem ->
            holder.bindPoint(item)
        }),

        Nothing({ holder: SeatViewHolder, item: SeatDisplayItem ->
            // Do nothing
            holder.bindNothing(item)
        });
    }

    override fun getChangePayload(other: SeatDisplayItem): Any? {
        Logger.debug("old ${groupCallSeat.revenuePoint} new ${other.groupCallSeat.revenuePoint}")
        // Checks run in order and the first hit wins, so if the mic status and the speaking flag
        // both change, only MicState is returned. The points are refreshed only when revenuePoint
        // rises, as in 10 to 25, while 25 to 10 yields Nothing.
        return if (groupCallSeat.micStatus != other.groupCallSeat.micStatus) {
            PayloadType.MicState
        } else if (isSpeaking != other.isSpeaking) {
            PayloadType.Speaking
        } else if (groupCallSeat.revenuePoint < other.groupCallSeat.revenuePoint) {
            PayloadType.Point
        } else if (groupCallSeat.revenuePoint >= other.groupCallSeat.revenuePoint) {
            PayloadType.Nothing
        } else {
            null
        }
    }

    override fun toString(): String =
        "GroupcallSeatDisplayItem(groupCallSeat=$groupCallSeat, isSpeaking=$isSpeaking, seatBg=$seatBg)"
}
