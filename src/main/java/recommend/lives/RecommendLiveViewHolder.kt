/*
 * Shows one recommended live stream as a row, with a title and a circular streamer avatar.
 * bindItem stores the live, and the click listener set up in init passes that stored live to the
 * callback. Attach starts an animated border and a pulse on the avatar, and detach clears them.
 */
package recommend.lives

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import app.bindingadapters.StringResolver
import app.bindingadapters.startPulseAnimation
import app.di.ImageLoader
import app.util.getLocalizedString
import app.util.loadCircleImage
import app.util.loadWebpAnimated
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.LiveDto

class RecommendLiveViewHolder(
    itemView: View,
    onClicked: (LiveDto) -> Unit,
) : RecyclerView.ViewHolder(itemView), ItemHolder<RecommendLivesItem> {
    /**
     * It is replaced on every bindItem, so a recycled holder reports the live it shows now.
     */
    private lateinit var liveDto: LiveDto

    // Fallback title shown when the category has no localized name
    private val categoryTitle by lazy {
        StringResolver.getLocalizedString(itemView.context, "live_room_resultpage_frame_title")
    }
    private val titleView = itemView.findViewById<TextView>(R.id.titleView)

    private val avatarImageView = itemView.findViewById<ImageView>(R.id.avatarImageView)
    private val avatarBgAnimateView = itemView.findViewById<ImageView>(R.id.avatarBgView)

    init {
        // Tapping before any bindItem would read the uninitialized lateinit.
        itemView.setOnClickListener { onClicked(liveDto) }
    }

    /**
     * Each read of this getter builds a fresh lambda that restarts the border and pulse.
     */
    override val onAttached: (() -> Unit)? get() {
        return {
            avatarBgAnimateView.loadWebpAnimated(drawable = R.drawable.live_border_webp, repeatCount = -1)
            avatarImageView.startPulseAnimation(fromScale = 1f, toScale = 0.95f, duration = 500)
        }
    }

    override val onDetached: (() -> Unit)? get() {
        return {
            // It clears the loader's work on the border view, drops its drawable and stops the
            // avatar animation.
            ImageLoader.with(itemView).clear(avatarBgAnimateView)
            avatarBgAnimateView.setImageDrawable(null)
            avatarImageView.clearAnimation()
        }
    }

    override fun bindItem(item: RecommendLivesItem) {
        val live = item.liveDto
        liveDto = live
        // A null category or null i18nKey yields null here, and the fallback title is used
        // instead.
        val category = live.category?.i18nKey?.let { key ->
            itemView.context.getLocalizedString(key = key)
        }
        titleView.text = category ?: categoryTitle
        avatarImageView.loadCircleImage(uri = live.streamer.avatarUrl())
    }
}
