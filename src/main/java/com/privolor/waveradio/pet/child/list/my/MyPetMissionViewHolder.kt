/*
 * Displays one pet mission row as a live countdown, a fixed remaining-time text or a progress
 * count, depending on the mission's unit type and the streaming mode. bindItem picks the branch
 * and hands timer missions to bindCountdown, which decides which of the two description views is
 * visible. On attach, if the countdown is visible, the holder subscribes to its end events and
 * passes the last bound item to onCountDownEnd. Detach disposes that subscription.
 */
package com.privolor.waveradio.pet.child.list.my

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import app.util.formatCountdown
import app.util.getLocalizedString
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.pet.my.PetMission
import com.privolor.waveradio.util.customview.CountdownView
import io.reactivex.disposables.Disposable
import logging.Logger
import io.reactivex.rxkotlin.subscribeBy
import java.util.Date
import kotlin.math.max

class MyPetMissionViewHolder(
    itemView: View,
    private val onCountDownEnd: (MyPetListDisplayItem.Mission) -> Unit,
    private val isStreaming: Boolean
) : RecyclerView.ViewHolder(itemView),
    ItemHolder<MyPetListDisplayItem.Mission> {
    private var disposable: Disposable? = null

    private val descCountdownTv = itemView.findViewById<CountdownView>(R.id.descCountDown)

    private val titleView = itemView.findViewById<TextView>(R.id.title)
    private val descTv = itemView.findViewById<TextView>(R.id.desc)
    private lateinit var displayItem: MyPetListDisplayItem.Mission
    override val onAttached: () -> Unit
        get() = {
            if (descCountdownTv.isVisible) {
                // Subscribes only when the last bind showed the countdown, so rows with static
                // text or a count never report an end.
                disposable = descCountdownTv.onEndSubject.subscribeBy(
                    onError = { e ->
                        Logger.error("MyPetMissionItemBuilder countDown onEnd error $e")
                    },
                    onNext = {
                        onCountDownEnd(displayItem)
                    }
                )
            }
        }
    override val onDetached: () -> Unit
        get() = {
            disposable?.dispose()
        }

    override fun bindItem(item: MyPetListDisplayItem.Mission) {
        this.displayItem = item
        val missionData = item.item
        titleView.text = missionData.title.getColoredHtmlString(itemView.context)
        // Unit types other than these two leave both description views as the previous bind left
        // them.
        when (missionData.unitType) {
            PetMission.UnitType.TimerSecond -> {
                bindCountdown(item)
            }
            PetMission.UnitType.Count -> {
                val context = descTv.context
                // Shows current over limit followed by the localized unit; for example, current 3
                // and limit 5 give "3/5" plus the unit text.
                descTv.text = "${missionData.current}/${missionData.dailyRewardLimit}${
                    getLocalizedString(
                        context,
                        missionData.unitI18nKey
                    )
                }"
                descTv.isVisible = true
                descCountdownTv.isVisible = false
            }
            else -> {}
        }
    }

    fun bindCountdown(item: MyPetListDisplayItem.Mission) {
        this.displayItem = item
        val missionData = item.item
        // Remaining seconds are converted to milliseconds and clamped at zero once current passes
        // threshold; for example, threshold 300 and current 120 give 180000.
        val diffMillis = max(missionData.threshold - missionData.current, 0) * 1000L
        // The live countdown only runs for the mission type that matches the current mode
        if ((isStreaming && missionData.type == PetMission.MissionType.Stream) ||
            !isStreaming && missionData.type == PetMission.MissionType.View
        ) {
            // The end time is the item's own now plus the remaining time, so the countdown starts
            // from the moment captured in the item.
            descCountdownTv.setMillisInFuture(
                item.now.plusMillis(diffMillis).toEpochMilli(),
                2131099914,
                "00:00:00"
            )
            descCountdownTv.isVisible = true
            descTv.isVisible = false
        } else {
            descCountdownTv.isVisible = false
            val context = descTv.context
            descTv.text =
                Date(diffMillis).formatCountdown(context)
            descTv.isVisible = true
        }
    }
}
