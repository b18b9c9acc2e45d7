/*
 * Shows a ShareRequestItem as a share prompt with an image, title, button and gradient border, all
 * taken from constants. The only part of the item it keeps is the user. The button is wired once
 * and hands that user to the callback.
 */
package com.privolor.waveradio.live.view.message

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bindingadapters.setDebouncedClickListener
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.pubnub.ColorInfo
import app.adapter.items.ItemHolder
import app.util.setLocalizedText

class ShareActionViewHolder(
    itemView: View,
    private val onShareClicked: (UserDto) -> Unit
) : RecyclerView.ViewHolder(itemView), ItemHolder<LiveMessageItem.ShareRequestItem> {

    private val actionBtn: TextView = itemView.findViewById(R.id.action_text_view)
    private val avatarImageView: ImageView = itemView.findViewById(R.id.avatar_image_view)
    private val messageTextView: TextView = itemView.findViewById(R.id.message_text_view)
    private val borderView: GradientBorderView = itemView.findViewById(R.id.border)

    /**
     * The listener is set once, before any bind. It reads userDto when tapped, so it always uses
     * the last bound user. Because userDto is lateinit, bindItem must run before the button can be
     * tapped.
     */
    init {
        actionBtn.setDebouncedClickListener {
            onShareClicked.invoke(userDto)
        }
    }

    private lateinit var userDto: UserDto

    override fun bindItem(item: LiveMessageItem.ShareRequestItem) {
        userDto = item.userDto

        avatarImageView.setImageResource(R.drawable.automessage_sharev2_blur_image)

        messageTextView.setLocalizedText("freegift_videoui_title")

        actionBtn.setBackgroundResource(R.drawable.share_message_button_bg)
        actionBtn.setLocalizedText("btn_share")

        // The border corners are 14 dp. The start and end colour lists each hold one entry, the
        // black one and the #CB01E2 one.
        borderView.setRadiusDP(14)
        borderView.setColors(
            colorsStart = listOf(ColorInfo("#000000", 0f, 0.4f)),
            colorsEnd = listOf(ColorInfo("#CB01E2", 0f, 1f))
        )
    }
}
