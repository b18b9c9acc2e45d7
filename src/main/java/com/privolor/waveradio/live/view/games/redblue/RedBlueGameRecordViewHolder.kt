/*
 * Binds a game record list item to a row. The record goes to the row's record view, and the
 * background position picks the row's drawable and vertical padding so that a run of rows can
 * render as top, middle, bottom or standalone pieces.
 */
package com.privolor.waveradio.live.view.games.redblue

import app.adapter.items.ItemHolder
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.RecyclerView
import com.privolor.waveradio.R
import app.display.DisplayUtil

class RedBlueGameRecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ItemHolder<RedBlueGameRecordListItem> {
    private val recordView: RedBlueGameRecordItemView = itemView.findViewById(R.id.redBlueGameRecordItemView)
    private val parentFrameLayout: FrameLayout = itemView.findViewById(R.id.parentLayout)

    override fun bindItem(item: RedBlueGameRecordListItem) {
        recordView.record = item.record
        // Only Top and Single get 8dp top padding, and only Bottom and Single get 8dp bottom
        // padding; inner edges use 6dp top and 0 bottom. Both sides are set on every bind because
        // a recycled holder keeps the padding of its previous item.
        when (item.backgroundType) {
            RedBlueGameRecordListItem.BackgroundType.Top -> {
                parentFrameLayout.setBackgroundResource(R.drawable.bg_red_blue_light)
                parentFrameLayout.updatePadding(top = DisplayUtil.dpToPx(8), bottom = 0)
            }
            RedBlueGameRecordListItem.BackgroundType.Middle -> {
                parentFrameLayout.setBackgroundResource(R.drawable.bg_red_blue)
                parentFrameLayout.updatePadding(top = DisplayUtil.dpToPx(6), bottom = 0)
            }
            RedBlueGameRecordListItem.BackgroundType.Bottom -> {
                parentFrameLayout.setBackgroundResource(R.drawable.bg_red_blue_dark)
                parentFrameLayout.updatePadding(top = DisplayUtil.dpToPx(6), bottom = DisplayUtil.dpToPx(8))
            }
            RedBlueGameRecordListItem.BackgroundType.Single -> {
                parentFrameLayout.setBackgroundResource(R.drawable.bg_red_blue_round)
                parentFrameLayout.updatePadding(top = DisplayUtil.dpToPx(8), bottom = DisplayUtil.dpToPx(8))
            }
        }
    }
}
