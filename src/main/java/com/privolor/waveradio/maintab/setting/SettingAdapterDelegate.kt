/*
 * Supplies the list adapter with what it needs for SettingFragment.Item rows: the item class to
 * match, the row layout, and a factory that builds a SettingViewHolder wired to the two callbacks
 * given at construction.
 */
package com.privolor.waveradio.maintab.setting

import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import android.view.View
import com.privolor.waveradio.R

class SettingAdapterDelegate(
    private val onSettingTypeItemClick: (SettingFragment.Item) -> Unit,
    private val onSettingSwitchClick: (SettingFragment.Item) -> Unit
) : ItemBuilder<SettingFragment.Item> {

    private val itemClass: Class<SettingFragment.Item> = SettingFragment.Item::class.java

    private val layoutResId: Int = R.layout.item_section_setting

    override fun getItemType(): Class<SettingFragment.Item> {
        return itemClass
    }

    override fun getLayoutId(): Int {
        return layoutResId
    }

    override fun createViewHolder(itemView: View): ItemHolder<SettingFragment.Item> {
        // Every holder gets the same two callback references.
        return SettingViewHolder(
            itemView,
            onSettingTypeItemClick,
            onSettingSwitchClick
        )
    }
}
