/*
 * Binds one live to a home card: category, entrance fee, avatar, title, host name, counts, badges,
 * frame, editor-choice label, red-envelope marker and welcome-mode title. The bound item is kept
 * in displayItem, so the click handler set once in init reports whichever live the holder last
 * showed. Avatar and frame images share one ImageLoader, created on first use from the item view.
 * bindFrame resets the frame and spacer sizes before deciding them again.
 */
package app.home

import app.adapter.items.ItemHolder
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.bindingadapters.StringResolver
import app.di.ImageLoader
import app.display.DisplayUtil
import app.home.HomeListItem.StreamerItem
import com.privolor.waveradio.R
import app.util.ImageOptions
import app.util.formatInt
import app.util.formatLong
import app.util.setRoundedGradientBackground
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.live.view.BadgeView
import com.privolor.waveradio.util.customview.WaveTextView

/**
 * Card for one live; all binding replaces state left by a previous item.
 */
class StreamerViewHolder(
    itemView: View,
    private val enableWelcomeMode: Boolean,
    onItemClick: (LiveDto) -> Unit
) : RecyclerView.ViewHolder(itemView), ItemHolder<StreamerItem> {

    private val startBottomSpace: Space = itemView.findViewById(R.id.startBottomSpace)
    private val endTopSpace: Space = itemView.findViewById(R.id.endTopSpace)
    private val endBottomSpace: Space = itemView.findViewById(R.id.endBottomSpace)
    private val categoryText: WaveTextView = itemView.findViewById(R.id.categoryTextView)
    private val entranceFeeContainer: LinearLayout =
        itemView.findViewById(R.id.entranceFeeContainer)
    private val entranceFeeText: TextView = itemView.findViewById(R.id.entranceFeeTextView)
    private val avatarView: ImageView = itemView.findViewById(R.id.avatar)
    private val titleView: TextView = itemView.findViewById(R.id.title)
    private val nameView: TextView = itemView.findViewById(R.id.name)
    private val viewerCountView: TextView = itemView.findViewById(R.id.viewer)
    private val likeCountView: TextView = itemView.findViewById(R.id.like)
    private val editorLabelGroup: Group = itemView.findViewById(R.id.editorChoiceGroup)
    private val gradientTextView: WaveTextView = itemView.findViewById(R.id.fireLiveTextView)
    private val redEnvelopeTextView: WaveTextView = itemView.findViewById(R.id.redEnvelopeTextView)
    private val welcomeModeTitleText: WaveTextView =
        itemView.findViewById(R.id.textWelcomeModeTitle)
    private val badgesView: BadgeView = itemView.findViewById(R.id.hostBadges)
    private val frameImage: ImageView = itemView.findViewById(R.id.hostFrame)
    /**
     * The loader is created lazily on the first bind and reused for both the avatar and the frame.
     */
    private val imageLoader by lazy { ImageLoader.with(itemView) }
    /**
     * These pixel sizes are computed once per holder. The large one surrounds a visible frame, and
     * the small one is used when a frame URI exists but the frame stays hidden.
     */
    private val spacingLarge = DisplayUtil.dpToPx(12)
    private val spacingSmall = DisplayUtil.dpToPx(6)
    /**
     * All three spacers always receive the same width and height in applySpacing.
     */
    private val spacers: List<View> = listOf(startBottomSpace, endTopSpace, endBottomSpace)
    /**
     * A click that arrives before the first bindItem would throw, because this is lateinit.
     */
    private lateinit var displayItem: StreamerItem

    init {
        // The lambda reads displayItem when the click happens, so a recycled holder reports its
        // current live.
        itemView.setOnClickListener { onCardClick(onItemClick, this, it) }
    }

    override fun bindItem(item: StreamerItem) {
        val itemView = itemView
        displayItem = item

        val live = item.live
        // With no category or key the text is cleared.
        categoryText.text = null
        item.live.category?.i18nKey?.let {
            categoryText.text = StringResolver.getLocalizedString(itemView.context, it)
        }

        // The fee row shows only when payRoomPoint is positive. The text is set in every case,
        // including zero.
        entranceFeeContainer.visibility =
            if (live.payRoomPoint > 0) View.VISIBLE else View.GONE
        entranceFeeText.text = live.payRoomPoint.formatInt()

        val host = live.streamer
        // The same background drawable shows while the avatar loads and if the load fails.
        imageLoader.load(host.avatarUrl())
            .placeholder(R.drawable.home_item_streamer_image_background)
            .error(R.drawable.home_item_streamer_image_background)
            .apply(ImageOptions.roundedOptions(12))
            .into(avatarView)
        titleView.text = live.title
        nameView.text = host.name
        viewerCountView.text = live.nowViewerCount.formatInt()
        likeCountView.text = live.likeCount.formatLong()

        bindBadges(live)
        bindFrame(live)

        val hasEditorChoice = live.editorChoice
        editorLabelGroup.visibility = if (hasEditorChoice) View.VISIBLE else View.GONE

        // A new drawable is built on each bind: a fixed two-colour diagonal from top-left to
        // bottom-right, with 8 dp corners.
        gradientTextView.background = GradientDrawable().apply {
            orientation = GradientDrawable.Orientation.TL_BR
            cornerRadius = DisplayUtil.dpToPx(8).toFloat()
            colors = intArrayOf(0xFF4F34FF.toInt(), 0xFF728EFF.toInt())
        }

        // The marker shows whenever redEnvelopeInfo is non-null, whatever it contains.
        redEnvelopeTextView.isVisible = live.redEnvelopeInfo != null

        // For example, a live that enables welcome mode on a delegate built with false stays
        // hidden. The gradient background is applied only when the title is shown.
        val isWelcomeModeVisible = live.enableWelcomeMode && enableWelcomeMode
        if (isWelcomeModeVisible) {
            welcomeModeTitleText.setRoundedGradientBackground()
        }
        welcomeModeTitleText.isVisible = isWelcomeModeVisible
    }

    private fun bindBadges(live: LiveDto) {
        val badges = live.streamer.badges
        badgesView.setBadges(badges)
        // A null or empty list still goes to setBadges first, and the view is then hidden.
        badgesView.isVisible = badges.isNullOrEmpty().not()
    }

    /**
     * With no frame info or no frame URI the frame is hidden and the spacers go back to the
     * layout's wrap_content, as on a card never bound to a framed live.
     */
    private fun bindFrame(live: LiveDto) {
        // The reset runs first, so the early exits for a missing frame or URI leave a hidden frame
        // and wrap_content spacers.
        frameImage.visibility = View.INVISIBLE
        applySpacing(ViewGroup.LayoutParams.WRAP_CONTENT)
        val frame = live.cardFrameInfo
        if (frame != null) {
            val frameUri = frame.frameUri
            if (frameUri != null) {
                val spacing: Int
                val isFrameHidden: Boolean
                val frameView = frameImage
                val frameImageSet = imageLoader
                // A shown frame needs the larger spacing around the card
                if (frame.type != 0) {
                    val hasFrameImage = frameUri.toString().isNotEmpty()
                    if (!hasFrameImage) {
                        spacing = spacingSmall
                        isFrameHidden = true
                    } else {
                        spacing = spacingLarge
                        isFrameHidden = false
                    }
                } else {
                    spacing = spacingSmall
                    isFrameHidden = true
                }
                frameView.visibility = if (isFrameHidden) View.INVISIBLE else View.VISIBLE
                // The image is loaded even when the frame is INVISIBLE, and INVISIBLE keeps the
                // frame's space in the layout.
                frameImageSet.load(frameUri).into(frameView)

                // This call overrides the wrap_content set by the reset at the top.
                applySpacing(spacing)
            }
        }
    }

    private fun applySpacing(spacePx: Int) {
        spacers.forEach {
            // Each spacer's parent must be a ConstraintLayout, or this cast throws.
            val layoutParams = it.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.width = spacePx
            layoutParams.height = spacePx
            it.layoutParams = layoutParams
        }
    }

    companion object {

        private fun onCardClick(onItemClick: (LiveDto) -> Unit, target: StreamerViewHolder, view: View) {
            // The live comes from the item bound most recently, not from the item the holder was
            // created for.
            onItemClick(target.displayItem.live)
        }
    }
}
