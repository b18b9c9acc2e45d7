/*
 * Binds FollowRequestItem to the row_live_follow_simple layout, building a FollowButtonViewHolder.
 * Unlike FollowItemFactory it needs no config, because that holder draws no level badge.
 */
package com.privolor.waveradio.live.view.message

import android.view.View
import com.privolor.waveradio.R
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import app.analytics2.FirebaseEventLogger
import app.analytics2.FollowRequestSignUpEvent
import com.privolor.waveradio.dto.UserDto

class SimpleFollowItemFactory(
    private val onFollowClicked: ((UserDto, FollowRequestSignUpEvent?) -> Unit),
    private val analytics: FirebaseEventLogger,
) : ItemBuilder<LiveMessageItem.FollowRequestItem> {
    override fun getItemType() = LiveMessageItem.FollowRequestItem::class.java
    override fun getLayoutId(): Int = R.layout.row_live_follow_simple

    override fun createViewHolder(itemView: View): ItemHolder<LiveMessageItem.FollowRequestItem> {
        return FollowButtonViewHolder(itemView, onFollowClicked, analytics)
    }
}
