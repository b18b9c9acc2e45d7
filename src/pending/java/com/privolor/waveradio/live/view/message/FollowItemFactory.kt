package com.privolor.waveradio.live.view.message

import android.view.View
import com.privolor.waveradio.R
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import app.analytics2.FirebaseEventLogger
import app.analytics2.FollowRequestSignUpEvent
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.config.Config

/**
 * Builds the full user-card follow row; shares its item type with SimpleFollowItemFactory, so only
 * one of the two should serve a given list.
 */
class FollowItemFactory(
    private val onFollowClicked: ((UserDto, FollowRequestSignUpEvent?) -> Unit),
    private val analytics: FirebaseEventLogger,
    private val config: Config
) : ItemBuilder<LiveMessageItem.FollowItem> {
    override val itemType = LiveMessageItem.FollowItem::class.java
    override val layoutId: Int = R.layout.row_live_follow

    /**
     * Config is passed on so the holder can look up level badge icons and colours.
     */
    override fun createViewHolder(itemView: View): ItemHolder<LiveMessageItem.FollowItem> {
        return UserCardViewHolder(itemView, onFollowClicked, analytics, config)
    }
}
