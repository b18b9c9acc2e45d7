/*
 * Builder that ties AchievementDto items to a layout and holder for the adapter. GIFT uses
 * item_gift and every other type uses image_text_item. The holder receives the same type, so the
 * binding it chooses matches the inflated layout.
 */
package com.privolor.waveradio.collections.achievement

import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import com.privolor.waveradio.R
import com.privolor.waveradio.collections.achievement.AchievementActivity.Type
import com.privolor.waveradio.dto.collections.achievement.AchievementDto

class AchievementItem(
    private val type: Type,
    private val onClick: ((Int) -> Unit)? = null
) : ItemBuilder<AchievementDto> {
    override fun getLayoutId(): Int = if (type == Type.GIFT) R.layout.item_gift else R.layout.image_text_item
    override fun getItemType(): Class<AchievementDto> = AchievementDto::class.java
    override fun createViewHolder(itemView: View): ItemHolder<AchievementDto> = AchievementViewHolder(itemView, type, onClick)
}
