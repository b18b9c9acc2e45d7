/*
 * Renders notification (enter) messages in the live message list with the notify message layout.
 * Every holder it creates shares the same video-mode flag and the same pair of functions for
 * reading and adding to the played-animations set, so the set of users whose animation already
 * played is owned by the caller and shared across all holders.
 */
package com.privolor.waveradio.live.view.message

import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import android.view.View
import com.privolor.waveradio.R

class EnterMessageDelegate(
    private val isVideoMode: Boolean,
    private val getPlayedEnterAnimations: () -> Set<String>,
    private val addToPlayedEnterAnimations: (String) -> Unit,
) : ItemBuilder<LiveMessageItem.NotificationMsgItem> {

    override fun getItemType(): Class<LiveMessageItem.NotificationMsgItem> =
        LiveMessageItem.NotificationMsgItem::class.java

    override fun getLayoutId(): Int = R.layout.list_item_notify_message_view

    override fun createViewHolder(itemView: View): ItemHolder<LiveMessageItem.NotificationMsgItem> {
        return EnterMessageViewHolder(
            itemView,
            this.isVideoMode,
            this.getPlayedEnterAnimations,
            this.addToPlayedEnterAnimations
        )
    }
}
