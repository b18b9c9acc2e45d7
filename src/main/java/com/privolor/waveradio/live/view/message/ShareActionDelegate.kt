/*
 * Builds the share-action row for ShareRequestItem from the action layout. Each
 * ShareActionViewHolder it creates gets the share callback passed in here. UserShareDelegate
 * reports the same item class with a different layout.
 */
package com.privolor.waveradio.live.view.message

import android.view.View
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.UserDto
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder

class ShareActionDelegate(
    private val onShareClicked: (UserDto) -> Unit
) : ItemBuilder<LiveMessageItem.ShareRequestItem> {

    override fun getItemType(): Class<LiveMessageItem.ShareRequestItem> = LiveMessageItem.ShareRequestItem::class.java
    override fun getLayoutId() = R.layout.item_automsg_sharev2_action

    override fun createViewHolder(itemView: View): ItemHolder<LiveMessageItem.ShareRequestItem> =
        ShareActionViewHolder(itemView, onShareClicked)
}
