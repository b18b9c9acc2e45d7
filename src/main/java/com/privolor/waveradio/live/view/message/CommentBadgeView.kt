/*
 * setBadges must run first: it stores the badge list and rebuilds one 16 dp square image per
 * badge. The start and clear methods then reload the same children by index with the animated or
 * still URI, and leave the list and views unchanged.
 */
package com.privolor.waveradio.live.view.message

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import app.di.ImageLoader
import app.display.DisplayUtil
import com.privolor.waveradio.dto.user.UserBadge

/**
 * A row of a user's badges, the royal badge first: still images, or their animated forms while
 * the row is on screen.
 */
class CommentBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var badges: List<UserBadge> = emptyList()

    fun setBadges(royalBadge: UserBadge?, userBadges: List<UserBadge>) {
        // A null royal badge is dropped, so with none the user badges start at index 0.
        badges = listOfNotNull(royalBadge) + userBadges
        removeAllViews()
        badges.forEach { _ -> addView(ImageView(context), DisplayUtil.dpToPx(16), DisplayUtil.dpToPx(16)) }
        load { it.imageUri }
    }

    fun startMotionBadges() = load { it.webpUri }

    fun clearMotionBadges() = load { it.imageUri }

    private fun load(uri: (UserBadge) -> Uri) {
        badges.forEachIndexed { i, badge ->
            (getChildAt(i) as? ImageView)?.let { ImageLoader.with(context).load(uri(badge)).into(it) }
        }
    }
}
