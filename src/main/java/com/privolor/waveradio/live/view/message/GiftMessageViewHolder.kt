/*
 * Binds a gift chat message row: bindItem picks the text, paints the gradient background, loads
 * the prefix and end gift icons and stores the item. The event's own colors are used when present,
 * with applyDefaultGradient as the fallback. Clicks read the item stored by the last bindItem
 * call, so they depend on a prior bind.
 */
package com.privolor.waveradio.live.view.message

import com.privolor.waveradio.R

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import app.display.DisplayUtil
import app.di.ImageLoader
import app.util.getFormattedString
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.privolor.waveradio.dto.gift.Gift
import com.privolor.waveradio.dto.pubnub.ColorInfo
import logging.Logger

/**
 * View holder for gift messages with a gift icon at the end.
 */
class GiftMessageViewHolder(
    itemView: View,
    onItemClick: ((LiveMessageItem.ItemType) -> Unit)?
) : RecyclerView.ViewHolder(itemView), ItemHolder<LiveMessageItem.GiftMsgWithEndDrawableItem> {

    private lateinit var displayItem: LiveMessageItem.GiftMsgWithEndDrawableItem
    private val gradientBorderView: GradientBorderView =
        itemView.findViewById(R.id.view_gradient_overlap)
    private val messageText: TextView = itemView.findViewById(R.id.text_message)
    private val giftImageView: ImageView = itemView.findViewById(R.id.image_icon)
    private val prefixImageView: ImageView = itemView.findViewById(R.id.image_prefix)

    init {
        gradientBorderView.setRadiusDP(14)
        itemView.setOnClickListener { handleClick(onItemClick) }
    }

    override fun bindItem(item: LiveMessageItem.GiftMsgWithEndDrawableItem) {
        val context = itemView.context
        displayItem = item

        val giftMessage = item.eventGiftMessage
        val richi18nText = item.richI18NDto

        val userInfo = item.userInfo
        // Only the first source present is used: the event's send message, then the rich i18n
        // text, then a cookie sentence with the user's name; with none of them, the text is left
        // as it was.
        when {
            giftMessage?.sendMessage != null -> messageText.text = giftMessage.sendMessage.getColoredHtmlString(context)
            richi18nText != null -> messageText.text = richi18nText.getColoredHtmlString(context)
            userInfo != null ->{
                // An animationCount of 3 selects the plural key, while 1, 0 or a missing gift
                // selects the singular one.
                val key = if ((item.gift?.animationCount ?: 0) > 1) {
                    "live_room_automessage_cookiessent" // Key for multiple cookies (plural)
                } else {
                    "live_room_automessage_cookiesent" // Key for a single cookie (singular)
                }
                messageText.text = context.getFormattedString(key, userInfo.name)
            }
        }

        val giftMsgColors = giftMessage?.background
        val giftMsgBorders = giftMessage?.border ?: emptyList()
        // Borders alone add nothing; without background colors the default gradient is used.
        if (!giftMsgColors.isNullOrEmpty()) {
            try {
                if (giftMsgBorders.isNotEmpty())
                    gradientBorderView.setStrokeDP(DisplayUtil.dpToPx(0.5f))
                gradientBorderView.setColors(giftMsgColors, giftMsgBorders)
            } catch (e: Exception) {
                // The failure is logged, then the default gradient is drawn instead.
                Logger.d(Throwable("${itemView.javaClass.simpleName}: setGradientColor error: ${e.localizedMessage}"))
                applyDefaultGradient(gradientBorderView, item)
            }
        } else {
            applyDefaultGradient(gradientBorderView, item)
        }

        val gitImageTarget = DrawableImageViewTarget(giftImageView).waitForLayout()
        item.gift?.let { gift ->
            prefixImageView.isVisible = gift.prefixImageUrl?.let { it != Uri.EMPTY } ?: false
            gift.prefixImageUrl?.let {
                ImageLoader.with(itemView).load(it)
                    .into(prefixImageView)
            }
            ImageLoader.with(itemView).load(gift.messageSuffixIcon)
                .fitCenter()
                .into(gitImageTarget)
            // Only items created less than 2000 ms ago bounce: an item created 5000 ms before
            // binding is shown without animation when rebound.
            if (item.createTime > System.currentTimeMillis() - 2000) {
                YoYo.with(Techniques.BounceIn)
                    .duration(1000)
                    .playOn(giftImageView)
            }
            giftImageView.isVisible = true
        } ?: run {
            // With no gift both icons are hidden, clearing any that a recycled view showed for an
            // earlier item.
            prefixImageView.isGone = true
            giftImageView.isGone = true
        }
    }


    /**
     * Draws one color stop at position 0: the event's send message color with its opacity, or 0.5
     * when that opacity is missing; an absent or empty color uses a fixed fallback color at 0.5.
     */
    private fun applyDefaultGradient(
        gradientBackgroundView: GradientBorderView,
        item: LiveMessageItem.GiftMsgWithEndDrawableItem
    ) {
        var backgroundColor = item.eventGiftMessage?.sendMessageBackgroundColor
        var opacity = 0.5f
        if (backgroundColor.isNullOrEmpty()) {
            backgroundColor = "#cb01e2"
        } else {
            opacity = item.eventGiftMessage?.sendMessageOpacity ?: 0.5f
        }
        val backgroundStartColor = backgroundColor!!
        gradientBackgroundView.setColors(
            listOf(
                ColorInfo(
                    backgroundStartColor,
                    0.0f,
                    opacity
                )
            )
        )
    }

    private fun handleClick(onItemClick: ((LiveMessageItem.ItemType) -> Unit)?) {
        val gift = displayItem.gift
        // Only a gift whose displayType equals the Pet type reports Pet; any other gift, or no
        // gift, reports Gift.
        if (gift != null && gift.displayType == Gift.DisplayType.Pet.type) {
            onItemClick?.invoke(LiveMessageItem.ItemType.Pet)
        } else {
            onItemClick?.invoke(LiveMessageItem.ItemType.Gift)
        }
    }
}
