/*
 * Binds a push_room root, which must be a ConstraintLayout, and looks up the streamer's live room
 * views once, at construction. These include the video container, header, seats and call
 * countdown, info bar, carousel, red envelope timer, announcement bar, gift and animation views,
 * sticker area and comments. AnnounceBar groups the announcement and topic views but is built from
 * the whole root. CarouselBinding wraps the carousel, and the badge image is searched inside the
 * sticker container. inflate inflates, attaches when asked, then casts and constructs.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R
import com.privolor.waveradio.live.groupcall.view.GroupCallCountDownView
import com.privolor.waveradio.live.groupcall.view.GroupcallSeatsView
import com.privolor.waveradio.live.pushstream.interactive.UpdateStickerContentView
import com.privolor.waveradio.live.view.BulletMessageAnimationView
import com.privolor.waveradio.live.view.LiveStreamerHeaderView
import com.privolor.waveradio.live.view.commentview.CommentView
import com.privolor.waveradio.live.view.event.LiveEventView
import com.privolor.waveradio.live.view.gift.AtmosphereGiftView
import com.privolor.waveradio.live.view.gift.AtmosphereQueueView
import com.privolor.waveradio.live.view.gift.BlossomGiftView
import com.privolor.waveradio.live.view.gift.ComboGiftView
import com.privolor.waveradio.live.view.gift.FullScreenGiftView
import com.privolor.waveradio.redenvelope.RedEnvelopeCountDownView
import com.privolor.waveradio.util.customview.WavePhysicsFrameLayout

/** Binds the push_room layout: the streamer's live room. */
class PushRoomBinding(private val rootView: ConstraintLayout) : ViewBinding {
    /** The announcement bar: the streamer's announcement and the topic. */
    class AnnounceBar(root: View) {
        /**
         * These lookups search whatever root is passed in. PushRoomBinding passes its whole root,
         * so a matching id anywhere in push_room is found, not only one inside the announcement
         * layout.
         */
        val announceLayout: LinearLayout = root.requireViewById(R.id.announce_layout)
        val announceTextView: TextView = root.requireViewById(R.id.announce_text_view)
        val img: ImageView = root.requireViewById(R.id.img)
        val topicImg: ImageView = root.requireViewById(R.id.topic_img)
        val topicTitleTextView: TextView = root.requireViewById(R.id.topic_title_text_view)
        val topicArrow: ImageView = root.requireViewById(R.id.topic_arrow)
    }

    /**
     * This is the same object getRoot() returns, exposed as a property under another name.
     */
    val rootConstraintLayout = rootView
    val aspectTextureViewContainer: FrameLayout = rootView.requireViewById(R.id.aspect_texture_view_container)
    val headerLayout: LinearLayout = rootView.requireViewById(R.id.header_layout)
    val streamerHeaderView: LiveStreamerHeaderView = rootView.requireViewById(R.id.streamer_header_view)
    val leaderboardButton: TextView = rootView.requireViewById(R.id.leaderboard_button)
    val closeButton: ImageView = rootView.requireViewById(R.id.close_button)
    val groupcallSeatsView: GroupcallSeatsView = rootView.requireViewById(R.id.groupcall_seats_view)
    val groupCallProgressView: GroupCallCountDownView = rootView.requireViewById(R.id.group_call_progress_view)
    val infoBarLayout: LinearLayout = rootView.requireViewById(R.id.info_bar_layout)
    val countdownBackground: ImageView = rootView.requireViewById(R.id.countdown_background)
    val countdownTextView: TextView = rootView.requireViewById(R.id.countdown_text_view)
    /**
     * The carousel view is wrapped by CarouselBinding.bind, so callers use that binding's fields
     * rather than the raw view.
     */
    val carouselLayout: CarouselBinding = CarouselBinding.bind(rootView.requireViewById(R.id.carousel_layout))
    val redEnvelopeIcon: ImageView = rootView.requireViewById(R.id.red_envelope_icon)
    val redEnvelopeCountDownView: RedEnvelopeCountDownView = rootView.requireViewById(R.id.red_envelope_count_down_view)
    val announceBackground: View = rootView.requireViewById(R.id.announce_background)
    /**
     * Built from rootView itself, so its six lookups search the whole room layout.
     */
    val announceBar = AnnounceBar(rootView)
    /**
     * The announcement close button sits outside AnnounceBar and is looked up on the root
     * directly.
     */
    val announceCloseButton: ImageView = rootView.requireViewById(R.id.announce_close_button)
    val eventBannerView: LiveEventView = rootView.requireViewById(R.id.event_banner_view)
    /**
     * The full-screen gift text and fullScreenGiftView below are separate views with separate ids.
     */
    val fullScreenGiftTextView: TextView = rootView.requireViewById(R.id.full_screen_gift_text_view)
    val comboGiftView: ComboGiftView = rootView.requireViewById(R.id.combo_gift_view)
    val bulletAnimationView: BulletMessageAnimationView = rootView.requireViewById(R.id.bullet_animation_view)
    /**
     * Looked up by the bottom_container id, whatever the property name suggests.
     */
    val stickerLayout: FrameLayout = rootView.requireViewById(R.id.bottom_container)
    /**
     * Searched only within stickerLayout, so the badge must be a descendant of bottom_container.
     * This relies on stickerLayout being set on the line above, because property initializers run
     * in declaration order.
     */
    val badgeImage: ImageView = stickerLayout.requireViewById(R.id.badge_image)
    val hintText: TextView = rootView.requireViewById(R.id.hint_text)
    val updateStickerContentView: UpdateStickerContentView = rootView.requireViewById(R.id.update_sticker_content_view)
    val commentRecyclerView: RecyclerView = rootView.requireViewById(R.id.comment_recycler_view)
    val commentView: CommentView = rootView.requireViewById(R.id.comment_view)
    val physicsLayout: WavePhysicsFrameLayout = rootView.requireViewById(R.id.physics_layout)
    /**
     * The gift effect views are bound eagerly; a layout missing any one of them fails when the
     * binding is built.
     */
    val atmosphereGiftView: AtmosphereGiftView = rootView.requireViewById(R.id.atmosphere_gift_view)
    val queueView: AtmosphereQueueView = rootView.requireViewById(R.id.queue_view)
    val blossomGiftView: BlossomGiftView = rootView.requireViewById(R.id.blossom_gift_view)
    val fullScreenGiftView: FullScreenGiftView = rootView.requireViewById(R.id.full_screen_gift_view)

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PushRoomBinding {
            // Inflated against parent for layout params, but not attached yet.
            val root = inflater.inflate(R.layout.push_room, parent, false)
            // A null parent makes attaching a no-op.
            if (attachToParent) parent?.addView(root)
            // The cast runs after attaching, so a root that is not a ConstraintLayout is already
            // in parent when ClassCastException is thrown.
            return PushRoomBinding(root as ConstraintLayout)
        }
    }
}
