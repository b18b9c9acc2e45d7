/*
 * Renders a follow-request card: a robot frame image, the user's avatar, name and level badge, a
 * localized title and message, and a follow-me label. bindItem stores the user, logs impressions
 * and installs a click listener that logs the click event before calling onFollowClicked. The
 * config is consulted per bind to find the badge for the user's level.
 */
package com.privolor.waveradio.live.view.message

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privolor.waveradio.R
import app.adapter.items.ItemHolder
import app.analytics2.FirebaseEventLogger
import app.analytics2.FollowRequestSignUpEvent
import app.analytics2.FollowUserEventFrom
import app.analytics2.FollowUserImpressionEvents
import app.util.ImageOptions
import app.di.ImageLoader
import app.display.DisplayUtil
import app.util.getLocalizedString
import app.util.loadCircleImage
import app.util.setLevelBadge
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.config.Config
import com.privolor.waveradio.util.customview.WaveTextView
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class UserCardViewHolder(
    itemView: View,
    private val onFollowClicked: ((UserDto, FollowRequestSignUpEvent?) -> Unit),
    private val analytics: FirebaseEventLogger,
    private val config: Config
) :
    RecyclerView.ViewHolder(itemView), ItemHolder<LiveMessageItem.FollowRequestItem> {

    private val frameImageView: ImageView = itemView.findViewById(R.id.frameImageView)
    private val avatarImageView: ImageView = itemView.findViewById(R.id.avatarImageView)
    private val nameTextView: TextView = itemView.findViewById(R.id.nameTextView)
    private val levelBadgeTextView: TextView = itemView.findViewById(R.id.levelBadgeTextView)
    private val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
    private val messageTextView: TextView = itemView.findViewById(R.id.messageTextView)
    private val followMeTextView: WaveTextView = itemView.findViewById(R.id.followMeTextView)

    /**
     * Assigned in bindItem before any click can fire; the click listener reads this field rather
     * than the captured item.
     */
    private lateinit var user :UserDto

    init {
        // The frame image is the same for every card, so it is loaded once when the holder is
        // created rather than on each bind. Only the top corners are rounded, with a radius of 8.
        ImageLoader.with(itemView.context).load(R.drawable.user_card_robot_frame)
            .apply(ImageOptions.roundedOptionsWithCorner(8, RoundedCornersTransformation.CornerType.TOP))
            .into(frameImageView)
    }

    override fun bindItem(item: LiveMessageItem.FollowRequestItem) {
        // Replaced on every bind, so the listener always logs the click event of the item this
        // holder currently shows.
        itemView.setOnClickListener {
            analytics.logAnalyticEvent(item.messageType.clickEvent)
            onFollowClicked(user, item.messageType.signUpEvent)
        }

        // Logged on every bind, including when a recycled holder shows an item again after
        // scrolling.
        analytics.logAnalyticEvent(item.messageType.impressionEvent)

        this.user = item.userDto
        avatarImageView.loadCircleImage(user.avatarUrl())
        nameTextView.text = item.userDto.name


        // A user with no level gets no badge. This local config shadows the constructor property
        // for the rest of bindItem.
        val config = user.level?.let { config.userLevelBadgesConfig.getBadgeByLevel(it) }
        // With no badge for this level the badge view is hidden, so a recycled holder does not show
        // the previous user's badge.
        levelBadgeTextView.visibility = if (config != null) View.VISIBLE else View.GONE
        if (config != null) {
            // The level is drawn as text over the badge icon, with a gradient running from
            // fromColor to toColor, and the icon is scaled to 10dp by 10dp.
            levelBadgeTextView.setLevelBadge(user.level.toString(), config.iconUrl, config.fromColor, config.toColor, 2, targetWidth = DisplayUtil.dpToPx(10), targetHeight = DisplayUtil.dpToPx(10))
        }

        titleTextView.text = getLocalizedString(itemView.context, item.messageType.titleI18nKey)
        messageTextView.text = getLocalizedString(itemView.context, item.messageType.messageI18nKey)

        // Strictly over 60, so a duration of exactly 60 leaves the label untouched here; it keeps
        // whatever text it last held.
        if (item.messageType.duration > 60) {
            followMeTextView.text = getLocalizedString(itemView.context, "live_room_automessage_followme_btn")
        }

        // Only users the viewer does not already follow produce this extra follow impression, on
        // top of the message type's impression logged above.
        if (!user!!.isFollowing()) {
            analytics.logAnalyticEvent(FollowUserImpressionEvents(followUserEventFrom = FollowUserEventFrom.FromLiveRoom, userId = user!!.id))
        }
    }
}
