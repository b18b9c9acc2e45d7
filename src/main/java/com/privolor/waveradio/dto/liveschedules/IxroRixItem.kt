/*
 * Models the rows of a list as either an IxroRix entry or a day divider, and each row is compared
 * only with rows of its own kind through the self-typed DiffItem parameter. Entries count as the
 * same row when their scheduleId matches.
 */
package com.privolor.waveradio.dto.liveschedules

import com.privolor.waveradio.maintab.liveschedules.IxroRixViewHolder
import app.bindingadapters.DiffItem
import com.privolor.waveradio.util.adapter.DiffPayload

sealed class IxroRixItem<T : IxroRixItem<T>> :
    DiffItem<T> {

    data class Schedule(val ixroRix: IxroRix) :
        IxroRixItem<Schedule>() {
        override fun isSameItem(item: Schedule): Boolean {
            return ixroRix.scheduleId == item.ixroRix.scheduleId
        }

        /**
         * When only the author's follow state changed, the FollowState payload lets the holder
         * rebind the follow view alone. Null asks for no partial update.
         */
        override fun getChangePayload(item: Schedule): Any? {
            return if (ixroRix.author.followState != item.ixroRix.author.followState) {
                Payload.FollowState
            } else {
                null
            }
        }

        enum class Payload(
            override val diffFunction: IxroRixViewHolder.(item: Schedule) -> Unit
        ) : DiffPayload<Schedule, IxroRixViewHolder> {
            FollowState(
                IxroRixViewHolder::bindFollow
            )
        }
    }

    data class DayDivider(val day: String) :
        IxroRixItem<DayDivider>() {
    }
}
