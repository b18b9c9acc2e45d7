/*
 * List row data pairing a user with the viewer's own id. It supports partial updates: when only
 * followState may have changed, the payload names a differ that calls
 * FollowViewHolder.updateFollowState.
 */
package follow.items

import app.adapter.items.ItemDiffer
import app.bindingadapters.DiffItem
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.maintab.follow.FollowViewHolder

data class FollowItemModel(
    val selfId: String?,
    val user: UserDto
) : DiffItem<FollowItemModel> {
    enum class FollowItemDiff(
        override val diffFunction: (@JvmSuppressWildcards FollowViewHolder, FollowItemModel) -> Unit
    ) :
        ItemDiffer<FollowItemModel, FollowViewHolder> {
        FollowState(FollowViewHolder::updateFollowState)
    }

    val userInfo: UserDto
        get() = user

    override fun getChangePayload(item: FollowItemModel): Any? {
        // Only followState is compared. If two items differ only in name, this returns null even
        // though the data class treats them as unequal.
        return if (user.followState != item.user.followState) {
            FollowItemDiff.FollowState
        } else null
    }
}
