/*
 * Binds a simple gift message row on the item_message_rich views: bindItem sets the rich i18n
 * text, paints the gradient, loads the suffix and prefix icons and stores the item. The gradient
 * uses background2 and border, falling back to applyDefaultGradient when the color list is empty
 * or applying it throws. Clicks forward the stored item's type2, so they rely on a prior bindItem
 * call.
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
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.privolor.waveradio.dto.pubnub.ColorInfo
import logging.Logger

class RichMessageViewHolder(
    itemView: View,
    onItemClick: ((LiveMessageItem.ItemType) -> Unit)
) : RecyclerView.ViewHolder(itemView),
    ItemHolder<LiveMessageItem.GiftMsgSimpleItem> {

    private lateinit var displayItem: LiveMessageItem.GiftMsgSimpleItem

    private val gradientBorderView: GradientBorderView =
        itemView.findViewById(R.id.view_gradient_overlap)
    private val messageText: TextView = itemView.findViewById(R.id.text_message)
    private val giftImageView: ImageView = itemView.findViewById(R.id.image_icon)
    private val prefixImageView: ImageView = itemView.findViewById(R.id.image_prefix)

    init {
        gradientBorderView.setRadiusDP(14)
        itemView.setOnClickListener { handleClick(onItemClick) }
    }


    override fun bindItem(item: LiveMessageItem.GiftMsgSimpleItem) {
        val context = itemView.context
        displayItem = item

        // A missing rich text sets an empty string, so a recycled view never keeps the previous
        // row's message.
        val text = item.richI18NDto?.getColoredHtmlString(context) ?: ""
        messageText.text = text

        val giftMsgColors = item.background2
        val giftMsgBorders = item.border ?: emptyList()
        if (!giftMsgColors.isNullOrEmpty()) {
            try {
                if (giftMsgBorders.isNotEmpty())
                    gradientBorderView.setStrokeDP(DisplayUtil.dpToPx(0.5f))
                gradientBorderView.setColors(giftMsgColors, giftMsgBorders)
            } catch (e: Exception) {
                Logger.d(Throwable("${itemView.javaClass.simpleName}: setGradientColor error: ${e.localizedMessage}"))
                applyDefaultGradient(gradientBorderView, item)
            }
        } else {
            applyDefaultGradient(gradientBorderView, item)
        }
        val gitImageTarget = DrawableImageViewTarget(giftImageView).waitForLayout()
        // The suffix icon shows whenever suffixImageUrl2 is non-null, even for an empty Uri; a
        // null value hides the view.
        item.suffixImageUrl2?.let {
            ImageLoader.with(itemView).load(it)
                .fitCenter()
                .into(gitImageTarget)
            giftImageView.isVisible = true
        } ?: run {
            giftImageView.isGone = true
        }
        // The prefix shows only for a non-null Uri other than Uri.EMPTY, but any non-null value is
        // still loaded.
        prefixImageView.isVisible = item.prefixImageUrl2?.let { it != Uri.EMPTY } ?: false
        item.prefixImageUrl2?.let {
            ImageLoader.with(itemView).load(it)
                .into(prefixImageView)
        }
    }

    private fun applyDefaultGradient(
        gradientBackgroundView: GradientBorderView,
        item: LiveMessageItem.GiftMsgSimpleItem
    ) {
        var backgroundColor = item.backgroundColor
        var opacity = 0.5f
        val backgroundOpacity = item.backgroundOpacity
        // The item's color is used only when both backgroundColor and backgroundOpacity are
        // present; if either is missing, the fixed fallback color is drawn at 0.5 opacity, so a
        // color with a null opacity still falls back.
        if (backgroundColor.isNullOrEmpty() || backgroundOpacity == null) {
            backgroundColor = "#cb01e2"
        } else {
            opacity = backgroundOpacity
        }
        val backgroundStartColor = backgroundColor!!
        gradientBackgroundView.setColors(
            listOf(
                ColorInfo(backgroundStartColor, 0.0f, opacity)
            )
        )
    }

    private fun handleClick(onItemClick: ((LiveMessageItem.ItemType) -> Unit)) {
        // A null type2 makes the click do nothing.
        displayItem.type2?.let {
            onItemClick.invoke(it)
        }
    }
}
