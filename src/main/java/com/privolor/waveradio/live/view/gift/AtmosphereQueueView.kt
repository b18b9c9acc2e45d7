/*
 * Shows the atmosphere gift queue as a list. submitGifts puts the optional current gift ahead of
 * the pending ones and merges entries that share an id into one item with a count. The items go to
 * the adapter sorted by point, highest first.
 */
package com.privolor.waveradio.live.view.gift

import app.adapter.items.MultiTypeAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.AtmosphereQueueBinding
import app.display.model.AtmosphereGift

class AtmosphereQueueView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = AtmosphereQueueBinding.inflate(LayoutInflater.from(context), this)

    private val queueAdapter = MultiTypeAdapter(
        LayoutInflater.from(context),
        0,
        arrayOf(QueueDisplayItemFactory())
    )

    init {
        isClickable = false
        isFocusable = false
        binding.queueList.adapter = queueAdapter
    }

    fun submitGifts(
        current: AtmosphereGift?,
        gifts: List<AtmosphereGift>
    ) {
        val combined = listOfNotNull(current) + gifts

        val displayItems = combined
            .groupBy { it.id }
            .map { (id, gifts) ->
                val isCurrent = id == current?.id
                // Icon and point come from the first entry in each group. groupBy keeps first-seen
                // order, so the current gift leads its group. For example, current A with pending
                // B and A gives A with count 2 and isCurrent true, and B with count 1.
                QueueDisplayItem(id, gifts[0].iconUrl, gifts[0].point, gifts.size, isCurrent)
            }.sortedByDescending { it.point }
        queueAdapter.setItems(displayItems, false)
    }
}
