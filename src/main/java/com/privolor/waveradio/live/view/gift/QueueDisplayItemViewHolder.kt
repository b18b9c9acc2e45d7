/*
 * Binds a QueueDisplayItem to a row with a round icon and a count badge. bindItem does a full
 * bind. bindCount and bindIsCurrent are public so diff payloads can rebind just one field.
 */
package com.privolor.waveradio.live.view.gift

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView

import app.adapter.items.ItemHolder
import app.di.ImageLoader

import com.bumptech.glide.request.target.ViewTarget
import com.privolor.waveradio.R

@StabilityInferred(parameters = 0)
class QueueDisplayItemViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView), ItemHolder<QueueDisplayItem> {

    private val iconView: ImageView = itemView.findViewById(R.id.live_rv_list_item_user_queue_icon_view)
    private val countView: TextView = itemView.findViewById(R.id.live_rv_list_item_user_queue_count_view)

    override fun bindItem(item: QueueDisplayItem) {
        loadIcon(item)
        bindCount(item)
        bindIsCurrent(item)
    }

    /**
     * Loads the icon as a bitmap, cropped to a circle.
     */
    private fun loadIcon(item: QueueDisplayItem): ViewTarget<ImageView, Bitmap> =
        ImageLoader.with(itemView.context).asBitmap().load(item.iconUrl).circleCrop()
            .into(iconView)

    fun bindCount(item: QueueDisplayItem) {
        countView.apply {
            // Counts above 99 show as "99+"; for example, 150 gives "99+" and 99 gives "99".
            text = if (item.count > 99) {
                "99+"
            } else {
                item.count.toString()
            }
        }
    }

    /**
     * The current flag only swaps the count badge background between the active and empty
     * drawables.
     */
    fun bindIsCurrent(item: QueueDisplayItem) {
        countView.apply {
            setBackgroundResource(
                if (item.isCurrent) {
                    R.drawable.atmospheres_user_queue_item_bg_active
                } else {
                    R.drawable.atmospheres_user_queue_item_bg_empty
                }
            )
        }
    }
}
