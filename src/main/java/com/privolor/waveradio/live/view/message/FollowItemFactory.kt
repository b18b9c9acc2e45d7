/*
 * Binds FollowRequestItem to the row_live_follow layout by building a UserCardViewHolder that
 * receives the follow callback, the analytics logger and the config it uses to look up level
 * badges.
 */
package com.privolor.waveradio.live.view.message

import android.view.View
import com.privolor.waveradio.R
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import app.analytics2.FirebaseEventLogger
import app.analytics2.FollowRequestSignUpEvent
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.config.Config

class FollowItemFactory(
    private val onFollowClicked: ((UserDto, FollowRequestSignUpEvent?) -> Unit),
    private val analytics: FirebaseEventLogger,
    private val config: Config
) : ItemBuilder<LiveMessageItem.FollowRequestItem> {
    override fun getItemType() = LiveMessageItem.FollowRequestItem::class.java
    override fun getLayoutId(): Int = R.layout.row_live_follow

    override fun createViewHolder(itemView: View): ItemHolder<LiveMessageItem.FollowRequestItem> {
        // SimpleFollowItemFactory declares the same item type with a simpler layout, passes no
        // config and builds a FollowButtonViewHolder instead.
        return UserCardViewHolder(itemView, onFollowClicked, analytics, config)
    }
}
