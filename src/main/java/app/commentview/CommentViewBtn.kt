package app.commentview

import app.adapter.items.ItemDiffer
import app.bindingadapters.DiffItem

data class CommentViewBtn(

        val type: CommentBtnType,
        val isActive: Boolean = true,
        val badgeNum: Int = 0,
        val isEnable: Boolean = true,
        val isGiftAnimationEnable: Boolean = true,
        val isVideoMode: Boolean = false
) : DiffItem<CommentViewBtn> {
  /**
   * Identity is the button type alone, so a list should hold each type once.
   */
  override fun isSameItem(item: CommentViewBtn) =
     type == item.type
  /**
   * Only a single differing field yields a payload; several differing fields give null for a full
   * rebind, and type-only fields like video mode or enable give null.
   */
  override fun getChangePayload(item: CommentViewBtn): Any? =
        when {
            listOf(isActive != item.isActive, badgeNum != item.badgeNum,
                    isGiftAnimationEnable != item.isGiftAnimationEnable).count { it } > 1 -> null
            isActive != item.isActive -> CommentViewBtn.DiffField.Active
            badgeNum != item.badgeNum -> CommentViewBtn.DiffField.BadgeNum
            isGiftAnimationEnable != item.isGiftAnimationEnable -> CommentViewBtn.DiffField.GiftBtn
            else -> null
        }

    // Partial-update payloads: each one rebinds only the changed part of the holder.
    enum class DiffField(override val diffFunction:
                         (CommentButtonViewHolder, CommentViewBtn) -> Unit)
        : ItemDiffer<CommentViewBtn, CommentButtonViewHolder> {
        Active(CommentButtonViewHolder::updateActivated),
        BadgeNum(CommentButtonViewHolder::updateCommentCount),
        GiftBtn(CommentButtonViewHolder::updateIconType);
    }
}
