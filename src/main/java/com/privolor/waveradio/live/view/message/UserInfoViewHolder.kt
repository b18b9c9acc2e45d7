/*
 * Shows a ShareRequestItem's user as a clickable row with a circular avatar, the name, a fixed
 * country icon and an optional level badge taken from the app config. A click anywhere on the row
 * passes the user from the last bind to the callback. The click listener and the icon load run
 * only once, at construction. The avatar, name and badge are redone on every bind.
 */
package com.privolor.waveradio.live.view.message

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.config.Config
import app.di.ImageLoader
import app.display.DisplayUtil
import app.adapter.items.ItemHolder
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import app.util.ImageOptions
import app.util.loadCircleImage
import app.util.setLevelBadge

class UserInfoViewHolder(
    itemView: View,
    private val onShareClicked: (UserDto) -> Unit,
    private val config: Config
) : RecyclerView.ViewHolder(itemView), ItemHolder<LiveMessageItem.ShareRequestItem> {

    /**
     * bindItem sets this and the row's click listener reads it. Because it is lateinit, the row
     * must be bound before it is clicked.
     */
    private lateinit var user: UserDto

    private val iconImageView: ImageView = itemView.findViewById(R.id.icon_image_view)
    private val avatarImageView: ImageView = itemView.findViewById(R.id.avatar_image_view)
    private val nameTextView: TextView = itemView.findViewById(R.id.name_text_view)
    private val levelBadgeTextView: TextView = itemView.findViewById(R.id.level_badge_text_view)

    init {
        itemView.setOnClickListener { onShareClicked.invoke(user) }

        ImageLoader.with(itemView.context)
            .load(R.drawable.automessage_sharev2_small_coutry_icon_2)
            .apply(ImageOptions.roundedOptionsWithCorner(8, RoundedCornersTransformation.CornerType.TOP))
            .into(iconImageView)
    }

    override fun bindItem(item: LiveMessageItem.ShareRequestItem) {
        user = item.userDto

        avatarImageView.loadCircleImage(user.avatarUrl())
        nameTextView.text = item.userDto.name

        // A user with no level gets no badge.
        val badge = user.level?.let { config.userLevelBadgesConfig.getBadgeByLevel(it) }

        // If no badge matches the level, the badge view is hidden so a recycled row does not show
        // the previous item's badge.
        levelBadgeTextView.visibility = if (badge != null) View.VISIBLE else View.GONE
        // This runs only when a badge was found, and that needs a non-null level. The badge text
        // is that level as a string, for example "12" for level 12. The badge icon is scaled to 10
        // by 10 dp.
        badge?.apply {
            levelBadgeTextView.setLevelBadge(
                user.level.toString(),
                iconUrl,
                fromColor,
                toColor,
                2,
                targetWidth = DisplayUtil.dpToPx(10),
                targetHeight = DisplayUtil.dpToPx(10)
            )
        }
    }
}
