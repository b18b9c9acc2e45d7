/*
 * Binds one enter notification into a gradient bubble: background colours, a one-time entrance
 * animation, padding sized around that animation, the coloured message text and the user's badges.
 * bindItem runs these steps in that order, and the padding step depends on whether the animation
 * was started. The played-animations set lives outside the holder and is passed in as functions,
 * so recycled holders and new holders all agree on which user ids have already shown their
 * animation. onAttached and onDetached start and clear badge motion as the view enters or leaves
 * the window.
 */
package com.privolor.waveradio.live.view.message

import app.adapter.items.ItemHolder
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.pubnub.ColorInfo
import app.display.DisplayUtil
import app.di.ImageLoader
import logging.Logger
import app.bindingadapters.StringResolver
import app.util.getLocalizedString

class EnterMessageViewHolder(
    itemView: View,
    private val isVideoMode: Boolean,
    private val getPlayedEnterAnimations: () -> Set<String>,
    private val addToPlayedEnterAnimations: (String) -> Unit,
) : RecyclerView.ViewHolder(itemView), ItemHolder<LiveMessageItem.NotificationMsgItem> {

    /**
     * Converted to pixels once per holder and reused on every bind.
     */
    private val horizontalPadding = DisplayUtil.dpToPx(10)
    private val verticalPadding = DisplayUtil.dpToPx(8)

    private val smallPadding = DisplayUtil.dpToPx(4)

    private val gradientView: GradientBorderView = itemView.findViewById(R.id.layout_container)
    private val commentBadgeView: CommentBadgeView = itemView.findViewById(R.id.avatarBadgeView)
    private val animationView: ImageView = itemView.findViewById(R.id.imgAnimation)
    private val notifyContentTextView: TextView =
        itemView.findViewById(R.id.text_content)
    private val badgeSpace: Space = itemView.findViewById(R.id.space_badge)


    /**
     * setBadges is called even when the badge view is hidden, and a null badge list is passed as
     * an empty list.
     */
    private fun bindBadge(item: LiveMessageItem.NotificationMsgItem) {
        val hasBadge = hasBadge(item)
        commentBadgeView.isVisible = hasBadge
        badgeSpace.isVisible = hasBadge
        commentBadgeView.setBadges(item.royalBadge, item.userBadges ?: emptyList())
    }

    /**
     * True when the user has at least one badge or a royal badge.
     */
    private fun hasBadge(item: LiveMessageItem.NotificationMsgItem): Boolean {
        return !item.userBadges.isNullOrEmpty() || (item.royalBadge != null)
    }

    /**
     * Used whenever the item has no background colours or setting its colours throws, so a
     * recycled bubble never keeps the previous item's colours.
     */
    private fun applyDefaultBackground(gradientBackgroundView: GradientBorderView) {
        gradientBackgroundView.setColors(listOf(ColorInfo("#111111", 0f, 0.4f)))
    }

    private fun applyPadding(
        view: View,
        item: LiveMessageItem.NotificationMsgItem,
        isAnimationPlaying: Boolean
    ) {
        // While the animation plays, the text is narrowed to leave room for it. For example, on a
        // screen 1080 px wide where 164 dp converts to 492 px, maxWidth is 588 px; otherwise the
        // width is unlimited.
        val maxWidth = if (isAnimationPlaying)
            DisplayUtil.screenSize.first - DisplayUtil.dpToPx(164) else Int.MAX_VALUE

        notifyContentTextView.maxWidth = maxWidth
        // Top padding is the small value only in video mode without badges, and bottom padding is
        // small in every video-mode item; left and right grow to 12 dp and 40 dp while the
        // animation plays.
        notifyContentTextView.setPadding(
            if (isAnimationPlaying) DisplayUtil.dpToPx(12) else horizontalPadding,
            if (hasBadge(item)) verticalPadding else if (isVideoMode) smallPadding else verticalPadding,
            if (isAnimationPlaying) DisplayUtil.dpToPx(40) else horizontalPadding,
            if (isVideoMode) smallPadding else verticalPadding,
        )

        // The radius is reset on every bind, so a recycled holder loses the larger animated
        // radius.
        gradientView.setRadiusDP(if (isAnimationPlaying) 17 else 14)

    }

    init {
        // Default radius until the first bind sets it again in applyPadding.
        gradientView.setRadiusDP(14)
    }

    /**
     * Order matters here: the animation decision is made before padding, because the padding and
     * radius depend on whether an animation was started.
     */
    override fun bindItem(item: LiveMessageItem.NotificationMsgItem) {

        val enterMessage = item.animation
        val user = item.userDto
        // Gradient layout shape

        if (enterMessage != null && enterMessage.background.isNotEmpty()) {
            // Any exception from the colour data is logged and replaced by the default background
            // rather than breaking the bind.
            try {
                gradientView.setColors(enterMessage.background, enterMessage.border)
            } catch (e: Exception) {
                Logger.logException(Throwable("${itemView::class.java.simpleName}: setGradientColor error: ${e.localizedMessage}"))
                applyDefaultBackground(gradientView)
            }
        } else {
            applyDefaultBackground(gradientView)
        }

        // Load animation, played only once per user
        animationView.isVisible = false
        // Cancels any load still pending from the item this recycled view showed before, so an old
        // animation cannot appear on this message.
        ImageLoader.with(itemView.context).clear(animationView)

        // The animation needs a non-empty url and a known user, and runs only if that user's id is
        // not yet in the shared played set.
        if (!TextUtils.isEmpty(enterMessage?.url) && user != null &&
            !getPlayedEnterAnimations().contains(user.id)
        ) {

            // The id is recorded before the load starts, so rebinding the same user's message, or
            // a load that fails, does not trigger a second attempt.
            addToPlayedEnterAnimations(user.id)

            ImageLoader.with(itemView.context)
                .load(enterMessage?.url).dontAnimate()
                .into(object : DrawableImageViewTarget(animationView) {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {

                        // The view stays hidden until the drawable arrives.
                        animationView.isVisible = true

                        if (resource is WebpDrawable) {
                            // A WebP animation plays once; when it ends, the callback stops it,
                            // hides the view while keeping its space, and unregisters itself.
                            resource.setLoopCount(1)
                            resource.registerAnimationCallback(object :
                                Animatable2Compat.AnimationCallback() {
                                override fun onAnimationEnd(drawable: Drawable) {
                                    resource.stop()
                                    animationView.isInvisible = true
                                    resource.unregisterAnimationCallback(this)

                                }
                            })
                        }

                        super.onResourceReady(resource, transition)

                    }
                })

            // The animated padding is applied right away, before the drawable has loaded.
            applyPadding(itemView, item, true)

        } else {
            applyPadding(itemView, item, false)
        }

        // Get user name + message
        var userName = user?.name ?: ""
        var message = ""
        val sendMessageColor = R.color.color_white
        val userNameColor = R.color.app_theme
        val params = item.params
        // Without params, the text is the user name in the theme colour, a space, then the
        // localized content message.
        if (params == null) {
            if (item.contentI18nKey.isNotEmpty()) {
                message = getLocalizedString(itemView.context, item.contentI18nKey)
            }

            val spannableUserName = SpannableString(userName)
            spannableUserName.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        itemView.context,
                        userNameColor
                    )
                ), 0, userName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            notifyContentTextView.text = spannableUserName
            val spannableMessage = SpannableString(message)
            notifyContentTextView.append(" ")
            // A positive contentColor is used as a colour resource id; zero or negative falls back
            // to white.
            val color = if (item.contentColor > 0) item.contentColor else sendMessageColor

            spannableMessage.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(itemView.context, color)),
                0,
                message.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            notifyContentTextView.append(spannableMessage)
        } else {
            // Each param is turned into display text, and those strings fill the i18nKey format.
            val paramMaps = params.map {
                it.mapMessage(itemView.context)
            }
            message = StringResolver.getFormattedString(itemView.context, item.i18nKey, *paramMaps.toTypedArray())
            val spannableMessage = SpannableString(message)

            val color = if (item.contentColor > 0) item.contentColor else sendMessageColor

            spannableMessage.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(itemView.context, color)),
                0,
                spannableMessage.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // Each parameter's first occurrence is recolored in the theme color. If a parameter
            // text is not found, it is left uncolored.
            paramMaps.forEach { str ->
                val start = message.indexOf(str)
                if (start < 0) return@forEach
                // For example, with the message "Ann joined Bob's room" and params "Ann" and
                // "Bob", the theme colour spans 0 to 3 and 11 to 14 over the base content colour.
                spannableMessage.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(itemView.context, userNameColor)
                    ),
                    start,
                    start + str.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // This branch shows only the formatted message; the user name is not prepended.
            notifyContentTextView.text = spannableMessage
        }

        bindBadge(item)
    }

    /**
     * Each get returns a new lambda; badge motion starts when the row is attached and is cleared
     * in onDetached below.
     */
    override val onAttached: (() -> Unit)? get() {
        return {
            commentBadgeView.startMotionBadges()
        }
    }

    override val onDetached: (() -> Unit)? get() {
        return {
            commentBadgeView.clearMotionBadges()
        }
    }
}
