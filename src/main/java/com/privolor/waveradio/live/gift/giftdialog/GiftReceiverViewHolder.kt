/*
 * Shows a receiver's avatar as a circle image along with its selected state, and reports taps with
 * that receiver's user.
 */
package com.privolor.waveradio.live.gift.giftdialog

import app.adapter.items.ItemHolder
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.UserDto
import app.util.loadCircleImage

class GiftReceiverViewHolder(
    itemView: View,
    private val onItemClick: (UserDto) -> Unit
) : RecyclerView.ViewHolder(itemView), ItemHolder<GiftReceiverAvatar> {
    private val avatarImageView = itemView.findViewById<ImageView>(R.id.avatarView)
    override fun bindItem(item: GiftReceiverAvatar) {
        // Set again on every bind so that a recycled holder reports the user of its current item.
        itemView.setOnClickListener {
            onItemClick(item.user)
        }
        bindAvatar(item)
        bindSelected(item)
    }

    private fun bindAvatar(item: GiftReceiverAvatar) {
        avatarImageView.loadCircleImage(item.user.avatarUrl())
    }

    /**
     * Public so that a Selected payload can update only the selection state without reloading the
     * image.
     */
    fun bindSelected(item: GiftReceiverAvatar) {
        avatarImageView.isSelected = item.selected
    }
}
