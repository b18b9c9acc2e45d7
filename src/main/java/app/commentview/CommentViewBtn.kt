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
   * Only the first differing field yields a payload; badge or gift changes are missed while active
   * also changed, and type-only fields like video mode or enable give null.
   */
  override fun getChangePayload(item: CommentViewBtn): Any? =
        when {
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
