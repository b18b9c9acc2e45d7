/*
 * Registers AchievementActivity.Type as a list item kind: each Type uses the collection_item
 * layout with span size 3 and is bound by AchievementTypeViewHolder.
 */
package com.privolor.waveradio.collections.achievement

import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import android.view.View
import com.privolor.waveradio.R

class AchievementTypeDelegate : ItemBuilder<AchievementActivity.Type> {

    override fun getItemType(): Class<AchievementActivity.Type> = AchievementActivity.Type::class.java
    override fun getLayoutId(): Int = R.layout.collection_item
    override fun getSpanSize(): Int = 3
    override fun createViewHolder(itemView: View): ItemHolder<AchievementActivity.Type> =
        AchievementTypeViewHolder(itemView)
}
