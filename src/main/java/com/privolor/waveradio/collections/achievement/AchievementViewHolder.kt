/*
 * Binds one AchievementDto to the gift or badge layout, chosen by the Type handed over from
 * AchievementItem. The gift branch binds GiftItemBinding and the badge branch binds
 * ImageTextItemBinding. Each branch must match the layout the builder inflated for that type.
 * Icons load through the image loader at a fixed size, and the names come from the item's i18n
 * key.
 */
package com.privolor.waveradio.collections.achievement

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import di.imageLoader
import app.display.DisplayUtil
import app.ui.binding.GiftItemBinding
import app.ui.binding.ImageTextItemBinding
import app.util.setFormattedText
import app.util.setLocalizedText
import com.privolor.waveradio.collections.achievement.AchievementActivity.Type
import com.privolor.waveradio.dto.collections.achievement.AchievementDto
import com.privolor.waveradio.dto.collections.achievement.AchievementDto.DisplayType

class AchievementViewHolder(
    itemView: View,
    private val type: Type,
    private val onClick: ((Int) -> Unit)?
) : RecyclerView.ViewHolder(itemView), ItemHolder<AchievementDto> {

    //region fields
    private val imageSize = DisplayUtil.dpToPx(64)
    /**
     * Width 64 dp and height 28 dp for badge icons, passed as override(width, height).
     */
    private val itemSize = DisplayUtil.dpToPx(64) to DisplayUtil.dpToPx(28)
    //endregion

    init {
        // The listener is set once per holder and only when a callback exists; AchievementFragment
        // builds AchievementItem without one, so its items are not clickable.
        if (onClick != null) {
            itemView.setOnClickListener(::handleItemClick)
        }
    }

    private fun handleItemClick(view: View?) {
        // adapterPosition can be RecyclerView.NO_POSITION (-1) if the item was removed, and it is
        // passed on unchecked.
        onClick?.invoke(adapterPosition)
    }

    //region bind
    override fun bindItem(item: AchievementDto) {
        when (type) {
            Type.GIFT -> {
                // Binding on every bindItem call depends on the view being inflated from
                // item_gift.
                val binding = GiftItemBinding.bind(itemView)
                binding.icon.imageLoader()
                    .load(item.iconUrl)
                    .override(imageSize)
                    .into(binding.icon)
                binding.tvName.setLocalizedText(item.i18nKey)
                // tvAmount is only filled for SHOW_TOTAL and is cleared otherwise, so a recycled
                // view does not keep the amount from its previous item.
                if (item.displayType == DisplayType.SHOW_TOTAL) {
                    // The total is converted to a string and used as the argument of the localized
                    // format.
                    binding.tvAmount.setFormattedText("achievement_gift_numbers", item.total.toString())
                } else {
                    binding.tvAmount.text = ""
                }
            }
            Type.BADGE -> {
                val binding = ImageTextItemBinding.bind(itemView)
                // Badge icons are loaded at 64×28 dp, not at the square imageSize used for gifts.
                binding.rightIcon.imageLoader()
                    .load(item.iconUrl)
                    .override(itemSize.first, itemSize.second)
                    .into(binding.rightIcon)
                binding.label.setLocalizedText(item.i18nKey)
            }
        }
    }
    //endregion
}
