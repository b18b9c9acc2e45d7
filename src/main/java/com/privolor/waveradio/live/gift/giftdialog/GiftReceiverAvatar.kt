/*
 * Pairs a receiver user with a selected flag for a diffing list. Items match by user id, and only
 * a change of the selected flag yields a payload.
 */
package com.privolor.waveradio.live.gift.giftdialog

import app.adapter.items.ItemDiffer
import app.bindingadapters.DiffItem
import com.privolor.waveradio.dto.UserDto

data class GiftReceiverAvatar(
    val user: UserDto,
    val selected: Boolean
) : DiffItem<GiftReceiverAvatar> {

    override fun getChangePayload(item: GiftReceiverAvatar): Any? =
        when {
            // For example, the same id with selected going from false to true gives Selected,
            // whose function calls holder.bindSelected.
            selected != item.selected -> ChangeType.Selected
            else -> null
        }

    override fun isSameItem(item: GiftReceiverAvatar): Boolean =
        user.id == item.user.id

    enum class ChangeType(
        override val diffFunction: (GiftReceiverViewHolder, GiftReceiverAvatar) -> Unit
    ) : ItemDiffer<GiftReceiverAvatar, GiftReceiverViewHolder> {
        Selected({ holder, item -> holder.bindSelected(item) })
    }
}
