/*
 * Binds large gift messages in the live list: the message text, a gradient bubble background, and
 * optional prefix and suffix gift images. A bounce animation plays on the suffix icon only for
 * messages created within the last two seconds. A click listener set once in init reads the item
 * stored by the latest bind and reports either a pet or a gift item type to the optional callback.
 */
package com.privolor.waveradio.live.view.message

import app.adapter.items.ItemHolder
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.gift.Gift
import com.privolor.waveradio.dto.pubnub.ColorInfo
import app.display.DisplayUtil
import app.di.ImageLoader
import logging.Logger
import app.util.getFormattedString

class LargeGiftMessageViewHolder(
    itemView: View,
    onItemClick: ((LiveMessageItem.ItemType) -> Unit)?
) :
    RecyclerView.ViewHolder(itemView), ItemHolder<LiveMessageItem.LargeGiftMsgItem> {

    private val gradientView: GradientBorderView = itemView.findViewById(R.id.layout_container)
    private val messageText: TextView = itemView.findViewById(R.id.text_message)
    private val suffixImageView: ImageView = itemView.findViewById(R.id.imgSuffix)
    /**
     * Set on each bind and read when the row is clicked, so clicks always refer to the item
     * currently shown.
     */
    private lateinit var displayItem: LiveMessageItem.LargeGiftMsgItem
    private val prefixImageView: ImageView = itemView.findViewById(R.id.imgPrefix)

    /**
     * Uses the event's send-message colour and opacity when a colour string is present, otherwise
     * a fixed colour at opacity 0.5.
     */
    private fun applyFallbackBackground(
        gradientBackgroundView: GradientBorderView,
        item: LiveMessageItem.LargeGiftMsgItem
    ) {
        val backgroundColor = item.eventGiftMessage?.sendMessageBackgroundColor
        val color = if (backgroundColor.isNullOrEmpty()) {
            "#cb01e2" to 0.5f
        } else {
            // eventGiftMessage cannot be null here, because backgroundColor was read from it.
            backgroundColor to item.eventGiftMessage!!.sendMessageOpacity
        }

        gradientBackgroundView.setColors(
            listOf(
                ColorInfo(
                    color.first,
                    0f,
                    color.second
                )
            )
        )
    }

    init {
        gradientView.setRadiusDP(14)
        // Registered once per holder; the item is looked up at click time, not captured here.
        itemView.setOnClickListener { dispatchClick(this, onItemClick, it) }
    }

    override fun bindItem(item: LiveMessageItem.LargeGiftMsgItem) = with(itemView) {
        displayItem = item
        val richDto = item.richI18NDto
        val userInfo = item.userInfo

        if (richDto != null) {
            // Rich text takes precedence over the name-based message; if neither is present, the
            // text view is not updated.
            messageText.text = richDto.getColoredHtmlString(context)
        } else if (userInfo != null) {
            // With no rich text, the message is built from the sender's name and the gift count.
            messageText.text = getFormattedString(
                context, if (item.gift?.animationCount
                        ?: 0 > 1
                ) "live_room_automessage_cookiessent" else "live_room_automessage_cookiesent",
                userInfo.name
            )
        }

        val background = item.eventGiftMessage?.background
        val borderColors = item.eventGiftMessage?.border ?: emptyList()

        // Gradient layout shape; falls back to the send-message color when no background is given
        if (background.isNullOrEmpty().not()) {
            try {
                if (borderColors.isNotEmpty()) {
                    // A stroke is set only when border colours exist.
                    gradientView.setStrokeDP(DisplayUtil.dpToPx(0.5f))
                }
                gradientView.setColors(background!!, borderColors)
            } catch (e: Exception) {
                Logger.logException(Throwable("${this::class.java.simpleName}: setGradientColor error: ${e.localizedMessage}"))
                // Any error from the colour data is logged and replaced by the fallback
                // background.
                applyFallbackBackground(gradientView, item)
            }
        } else {
            applyFallbackBackground(gradientView, item)
        }

        // The target waits for the suffix view to be laid out before the image is loaded into it.
        val suffixImageActor = DrawableImageViewTarget(suffixImageView).waitForLayout()

        item.gift?.let {
            val prefixUri = it.prefixImageUrl
            this@LargeGiftMessageViewHolder.prefixImageView.visibility =
                if (prefixUri == null || prefixUri == Uri.EMPTY) View.GONE else View.VISIBLE
            if (prefixUri != null) {
                ImageLoader.with(itemView).load(prefixUri)
                    .into(this@LargeGiftMessageViewHolder.prefixImageView)
            }

            ImageLoader.with(itemView).load(it.messageSuffixIcon)
                .fitCenter().into(suffixImageActor)

            // Only fresh messages bounce. For example, with createTime 10,000 and a current time
            // of 11,500, the cutoff is 9,500, so the animation plays; scrolling back to older rows
            // does not replay it.
            if (item.createTime > System.currentTimeMillis() - 2000) {
                YoYo.with(Techniques.BounceIn)
                    .duration(1000).playOn(suffixImageView)
            }
            this@LargeGiftMessageViewHolder.suffixImageView.visibility = View.VISIBLE
        } ?: run {
            this@LargeGiftMessageViewHolder.suffixImageView.visibility = View.GONE
        }
    }

    companion object {

        /**
         * Reports Pet when the bound gift's display type matches the pet type, and Gift otherwise,
         * including when there is no gift; nothing happens when no callback was given.
         */
        private fun dispatchClick(
            holder: LargeGiftMessageViewHolder,
            function: ((LiveMessageItem.ItemType) -> Unit)?,
            view: View
        ) {
            if (holder.displayItem.gift?.displayType == Gift.DisplayType.Pet.type) {
                function?.invoke(LiveMessageItem.ItemType.Pet)
            } else {
                function?.invoke(LiveMessageItem.ItemType.Gift)
            }
        }

    }
}

/**
 * File-private wrapper around the Context extension, so the unqualified call in bindItem resolves
 * here.
 */
private fun getFormattedString(context: android.content.Context, key: String, vararg param: Any) = context.getFormattedString(key, *param)
