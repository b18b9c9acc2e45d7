package app.groupchat2

import app.adapter.items.ItemDiffer
import app.bindingadapters.DiffItem
import com.privolor.waveradio.dto.UserDto

/** A group chat member row (the name its screens use). */
typealias GroupUserItem = GroupUserDisplayItem

data class GroupUserDisplayItem(
    val userDto: UserDto,
    val type: MemberActionState = MemberActionState.HiddenAction,
    val isAdmin: Boolean = false,
    val isMember: Boolean = false
) : DiffItem<GroupUserDisplayItem> {
    val user get() = userDto

    /**
     * Identity is the user id, so a change of selection or role is treated as an update, not a new
     * row.
     */
    override fun isSameItem(item: GroupUserDisplayItem): Boolean {
        return userDto.id == item.userDto.id
    }

    /**
     * Only a change in checkbox selection yields a partial payload; every other difference gets
     * null, which triggers a full rebind.
     */
    override fun getChangePayload(item: GroupUserDisplayItem): Any? {

        return when (type) {
            is MemberActionState.WithCheckBox -> {
                // If the other item is not a checkbox action its selection reads as null, which
                // always differs, so Selected is returned unless the member or admin flag changed too.
                if (isMember == item.isMember && isAdmin == item.isAdmin &&
                    type.hasSelected != (item.type as? MemberActionState.WithCheckBox)?.hasSelected
                ) {
                    GroupUserChangeType.Selected
                } else null
            }
            else -> null
        }
    }

    enum class GroupUserChangeType(
        override val diffFunction: (GroupChatUserViewHolder, GroupUserDisplayItem) -> Unit
    ) :
        ItemDiffer<GroupUserDisplayItem, GroupChatUserViewHolder> {

        Selected(GroupChatUserViewHolder::bindCheckState)
    }
}
