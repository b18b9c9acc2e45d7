/*
 * Builds the user-info row for ShareRequestItem from the request layout. Each UserInfoViewHolder
 * it creates gets the share callback and the Config it reads level badges from.
 * ShareActionDelegate serves the same item class with the action layout.
 */
package com.privolor.waveradio.live.view.message

import android.view.View
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.config.Config
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder

class UserShareDelegate(
    private val onShareClicked: (UserDto) -> Unit,
    private val config: Config
) : ItemBuilder<LiveMessageItem.ShareRequestItem> {

    override fun getItemType(): Class<LiveMessageItem.ShareRequestItem> = LiveMessageItem.ShareRequestItem::class.java
    override fun getLayoutId() = R.layout.item_automsg_sharev2_request

    override fun createViewHolder(itemView: View): ItemHolder<LiveMessageItem.ShareRequestItem> =
        UserInfoViewHolder(itemView, onShareClicked, config)
}
