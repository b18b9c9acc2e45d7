/*
 * Builds a vertical row of avatar, name and follow button in code and binds it to one streamer.
 * `bind` stores the streamer that the click listeners from `init` read, so taps always report the
 * most recently bound streamer. Follow sends only its id, and the avatar sends the whole
 * `UserDto`. With no streamer bound yet, or no listener set, a tap does nothing.
 */
package com.privolor.waveradio.maintab.home

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.util.getLocalizedString
import app.util.loadCircleImage
import com.privolor.waveradio.dto.UserDto

/** One recommended streamer of a tag: avatar, name and a follow button that hides once I follow, or for myself. */
class TagStreamerItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val avatar = ImageView(context)
    private val name = TextView(context)
    private val followButton = Button(context)
    /**
     * Null until the first `bind`, which makes both click handlers no-ops before then.
     */
    private var streamer: UserDto? = null
    private var onFollowClick: ((String) -> Unit)? = null
    private var onAvatarClick: ((UserDto) -> Unit)? = null

    init {
        orientation = VERTICAL
        addView(avatar)
        addView(name)
        addView(followButton)
        followButton.text = context.getLocalizedString("btn_follow")
        followButton.setOnClickListener { streamer?.let { onFollowClick?.invoke(it.id) } }
        avatar.setOnClickListener { streamer?.let { onAvatarClick?.invoke(it) } }
    }

    fun bind(currentUserId: String?, streamer: UserDto) {
        this.streamer = streamer
        avatar.loadCircleImage(streamer.avatarUrl())
        name.text = streamer.name
        // Example: with `currentUserId` "a" and a streamer of id "a", the button is hidden even if
        // it is not followed. With a null `currentUserId`, only the follow state decides.
        followButton.visibility = if (streamer.id == currentUserId || streamer.isFollowing()) View.GONE else View.VISIBLE
    }

    fun setOnFollowClick(listener: (String) -> Unit) {
        onFollowClick = listener
    }

    fun setOnAvatarClick(listener: (UserDto) -> Unit) {
        onAvatarClick = listener
    }
}
