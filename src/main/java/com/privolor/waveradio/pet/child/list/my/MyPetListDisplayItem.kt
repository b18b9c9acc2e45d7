/*
 * Defines the row types of the my-pet list: a market feed row and a mission row. Mission rows have
 * their own diff rules and route changes to the countdown binding.
 */
package com.privolor.waveradio.pet.child.list.my

import app.adapter.items.ItemDiffer
import android.os.Parcelable
import app.bindingadapters.DiffItem
import app.bindingadapters.TempoClock
import com.privolor.waveradio.dto.pet.my.MarketFeed
import com.privolor.waveradio.dto.pet.my.PetMission
import java.time.Instant
import kotlinx.parcelize.Parcelize

sealed class MyPetListDisplayItem {

    @Parcelize
    data class Market(val item: MarketFeed): MyPetListDisplayItem(), DiffItem<Market>, Parcelable

    @Parcelize
    data class Mission(val item: PetMission, val now: Instant = TempoClock.getInstant()): MyPetListDisplayItem(), DiffItem<Mission>, Parcelable {

        override fun getChangePayload(item: Mission): Any? {
            // Any change in current yields the Timer payload, so only the countdown is rebound.
            return if (item.item.current != this.item.current) MissionDiff.Timer else null
        }

        /**
         * Only current is compared; now and other mission fields are ignored here.
         */
        override fun isSameContent(item: Mission): Boolean = item.item.current == this.item.current

        /**
         * Missions sharing a title count as one row.
         */
        override fun isSameItem(item: Mission): Boolean = item.item.title == this.item.title

        enum class MissionDiff(override val diffFunction: (MyPetMissionViewHolder, Mission) -> Unit) : ItemDiffer<Mission, MyPetMissionViewHolder> {
            /**
             * Links the Timer payload to bindCountdown on the view holder.
             */
            Timer(MyPetMissionViewHolder::bindCountdown);
        }
    }
}
