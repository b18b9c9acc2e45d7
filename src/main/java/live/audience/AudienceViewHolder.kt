/*
 * Binds one AudienceUser to a listener row: avatar, name, admin label, level badge and the first
 * of the user's badges. The config supplies level badge styling, and a click on the row reports
 * the user bound last.
 */
package live.audience

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import app.di.ImageLoader
import app.display.DisplayUtil
import app.util.loadCircleImage
import app.util.setLevelBadge
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.AudienceUser
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.config.Config
import com.privolor.waveradio.util.customview.WaveTextView

class AudienceViewHolder(
    itemView: View,
    onAvatarClick: (UserDto) -> Unit,
    private val config: Config
) : RecyclerView.ViewHolder(itemView), ItemHolder<AudienceUser> {
    private val avatarImageView = itemView.findViewById<ImageView>(R.id.avatarImageView)
    private val nameTextView = itemView.findViewById<TextView>(R.id.nameTextView)
    private val djLabelTextView = itemView.findViewById<WaveTextView>(R.id.djLabelTextView)
    private val levelTextView = itemView.findViewById<TextView>(R.id.levelTextView)
    private val roseImageView = itemView.findViewById<ImageView>(R.id.roseImageView)

    /**
     * The lambda reads user when the click happens, so it reports whichever user bindItem set most
     * recently.
     */
    init {
        itemView.setOnClickListener { onAvatarClick(user) }
    }

    /**
     * Set by each bindItem call and read by the click handler.
     */
    private lateinit var user: UserDto

    override fun bindItem(item: AudienceUser): Unit = with(itemView) {
        user = item.userDto
        // A user without a level gets no badge.
        val badge = user.level?.let { config.userLevelBadgesConfig.getBadgeByLevel(it) }
        // A userStyle of 1 selects black text; any other value selects white.
        val isBlack = item.userStyle == 1
        val textColor = ContextCompat.getColor(context, if (isBlack) R.color.black else android.R.color.white)

        avatarImageView.loadCircleImage(item.userDto.avatarUrl())
        nameTextView.text = item.userDto.name
        nameTextView.setTextColor(textColor)
        // GONE when audienceInfo is null or not an admin, so a reused row loses an earlier label.
        djLabelTextView.visibility =
            if (item.audienceInfo?.isLiveRoomAdmin == true) View.VISIBLE
            else View.GONE

        // With no badge for the level, levelTextView is hidden so a recycled row's badge is not
        // shown.
        if (badge != null) {
            levelTextView.visibility = View.VISIBLE
            // Draws the level number over the badge icon with the badge's two colors. The icon is
            // scaled to 10dp by 10dp.
            levelTextView.setLevelBadge(
                user.level.toString(),
                badge.iconUrl, badge.fromColor, badge.toColor, 2,
                targetWidth = DisplayUtil.dpToPx(10),
                targetHeight = DisplayUtil.dpToPx(10)
            )
        } else {
            levelTextView.visibility = View.GONE
        }

        // Only the first entry of badges is shown, loaded into roseImageView with fitCenter.
        if (item.badges.isNotEmpty()) {
            roseImageView.visibility = View.VISIBLE

            ImageLoader.with(this)
                .load(item.badges[0].imageUri)
                .fitCenter()
                .into(roseImageView)
        } else {
            roseImageView.visibility = View.GONE
            // Clearing the drawable keeps a reused row from showing the previous user's badge
            // image.
            roseImageView.setImageDrawable(null)
        }
    }
}
