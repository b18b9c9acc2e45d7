/*
 * Pairs a user with whether the gift was already sent, for diffing in the list. Rows match by user
 * id, and a change to isSent gives the ButtonState payload, which calls updateGiftButton on the
 * view holder.
 */
package com.privolor.waveradio.search

import android.os.Parcelable
import app.adapter.items.ItemDiffer
import app.bindingadapters.DiffItem
import com.privolor.waveradio.dto.UserDto
import kotlinx.parcelize.Parcelize

@Parcelize
data class SendGiftUser(
    val user: UserDto,
    val isSent: Boolean,
) : DiffItem<SendGiftUser>, Parcelable {
    override fun isSameItem(item: SendGiftUser): Boolean {
        return item.user.id == this.user.id
    }

    override fun getChangePayload(item: SendGiftUser): Any? {
        // A change in user fields alone gives a null payload.
        if (item.isSent != isSent) {
            return SendGiftUserDiff.ButtonState
        }
        return null
    }

    enum class SendGiftUserDiff(override val diffFunction: SendGiftViewHolder.(SendGiftUser) -> Unit) :
        ItemDiffer<SendGiftUser, SendGiftViewHolder> {
        ButtonState(SendGiftViewHolder::updateGiftButton),
    }
}
