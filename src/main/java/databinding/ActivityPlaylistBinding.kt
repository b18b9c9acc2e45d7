/*
 * Exposes every view of the activity_playlist layout as a property: the app bar header with its
 * buttons, the avatar, name, badges, counts and voice intro player, then tabs over a pager. All
 * lookups happen once, in declaration order, as the binding is built. Every inflate path funnels
 * through bind, so the cast and the lookups live in one place.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.privolor.waveradio.R

/** Binds the activity_playlist layout. */
class ActivityPlaylistBinding(private val rootView: ConstraintLayout) : ViewBinding {
    /**
     * Each lookup uses requireViewById, which throws IllegalArgumentException for an id missing
     * anywhere under the root, so layout and binding must change together.
     */
    val appBarLayout: AppBarLayout = rootView.requireViewById(R.id.app_bar_layout)
    val headerBackground: View = rootView.requireViewById(R.id.header_background)
    val backgroundImageView: ImageView = rootView.requireViewById(R.id.background_image_view)
    val closeBtn: ImageView = rootView.requireViewById(R.id.close_btn)
    val shareBtn: ImageView = rootView.requireViewById(R.id.share_btn)
    val moreBtn: ImageView = rootView.requireViewById(R.id.more_btn)
    val adminBtn: ImageView = rootView.requireViewById(R.id.admin_btn)
    val avatarImageView: ImageView = rootView.requireViewById(R.id.avatar_image_view)
    val avatarFrameImageView: ImageView = rootView.requireViewById(R.id.avatar_frame_image_view)
    val liveIndicator: View = rootView.requireViewById(R.id.live_indicator)
    val nameTextView: TextView = rootView.requireViewById(R.id.name_text_view)
    val genderImageView: ImageView = rootView.requireViewById(R.id.gender_image_view)
    val levelBadge: ImageView = rootView.requireViewById(R.id.level_badge)
    val styleLabel: TextView = rootView.requireViewById(R.id.style_label)
    val fansTextView: TextView = rootView.requireViewById(R.id.fans_text_view)
    val statsContainer: LinearLayout = rootView.requireViewById(R.id.stats_container)
    val descriptionTextView: TextView = rootView.requireViewById(R.id.description_text_view)
    val followBtn: TextView = rootView.requireViewById(R.id.follow_btn)
    val followTooltip: View = rootView.requireViewById(R.id.follow_tooltip)
    val messageBtn: TextView = rootView.requireViewById(R.id.message_btn)
    val subscribeBtn: TextView = rootView.requireViewById(R.id.subscribe_btn)
    val subscribeDesc: TextView = rootView.requireViewById(R.id.subscribe_desc)
    val giftCollectionBtn: ImageView = rootView.requireViewById(R.id.gift_collection_btn)
    val voiceIntroContainer: LinearLayout = rootView.requireViewById(R.id.voice_intro_container)
    val voiceIntroPlayIcon: ImageView = rootView.requireViewById(R.id.voice_intro_play_icon)
    val voiceIntroDuration: TextView = rootView.requireViewById(R.id.voice_intro_duration)
    val voiceIntroProgress: ProgressBar = rootView.requireViewById(R.id.voice_intro_progress)
    val tabLayout: TabLayout = rootView.requireViewById(R.id.tab_layout)
    val viewPager: ViewPager2 = rootView.requireViewById(R.id.view_pager)

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * The no-parent overload passes null and false, so the root gets no parent-supplied layout
         * params and is not attached.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityPlaylistBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityPlaylistBinding {
            // Inflating with the parent but unattached lets the parent build the layout params,
            // while attaching stays a separate, optional step.
            val root = inflater.inflate(R.layout.activity_playlist, parent, false)
            // With attachToParent true but a null parent, nothing is attached and no error is
            // raised.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * bind casts to ConstraintLayout; any other root throws ClassCastException before a single
         * lookup runs.
         */
        @JvmStatic
        fun bind(view: View): ActivityPlaylistBinding = ActivityPlaylistBinding(view as ConstraintLayout)
    }
}
