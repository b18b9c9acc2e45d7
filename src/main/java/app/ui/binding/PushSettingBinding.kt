/*
 * Binds a fragment_push_setting root, which must be a ConstraintLayout, and looks up the views of
 * the settings screen a streamer sees before going live, once, at construction. These include
 * video and sound mode groups and buttons for category, announcement, sticker, wish list, card
 * frame and pay room. A background image with its cover and remove button, three labelled switches
 * and the go-live button complete the set. TopicLayout is built from the topic_layout view and
 * finds the topic views inside it. Several Group fields let callers change the visibility of whole
 * sets of views at once.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** Binds the fragment_push_setting layout: the settings a streamer picks before going live. */
class PushSettingBinding(private val rootView: ConstraintLayout) : ViewBinding {
    /** The topic block: its title, the topic typed and the suggestion link. */
    class TopicLayout(val root: LinearLayout) {
        /**
         * Searched within the topic block only, not across the whole screen.
         */
        val focusHolder: View = root.requireViewById(R.id.focus_holder)
        val topicTitleTextView: TextView = root.requireViewById(R.id.topic_title_text_view)
        val topicEditText: EditText = root.requireViewById(R.id.topic_edit_text)
        val recommendTopicTextView: TextView = root.requireViewById(R.id.recommend_topic_text_view)
    }

    /**
     * This is the same object getRoot() returns, exposed under another name.
     */
    val rootConstraintLayout = rootView
    val aspectTextureViewContainer: FrameLayout = rootView.requireViewById(R.id.aspect_texture_view_container)
    /**
     * A ConstraintLayout Group has no children; setting its visibility applies to the views it
     * references in the layout.
     */
    val videoModeBgGroup: Group = rootView.requireViewById(R.id.video_mode_bg_group)
    val soundModeViewGroup: Group = rootView.requireViewById(R.id.sound_mode_view_group)
    val closeButton: ImageView = rootView.requireViewById(R.id.close_button)
    val modeInfoButton: ImageView = rootView.requireViewById(R.id.mode_info_button)
    val batteryOptimizeHintTv: TextView = rootView.requireViewById(R.id.battery_optimize_hint_tv)
    val topicInputBackground: View = rootView.requireViewById(R.id.topic_input_background)
    /**
     * requireViewById infers LinearLayout from TopicLayout's parameter, so the topic_layout view
     * must be a LinearLayout or a ClassCastException is thrown here.
     */
    val topicLayout = TopicLayout(rootView.requireViewById(R.id.topic_layout))
    val categoryButton: TextView = rootView.requireViewById(R.id.category_button)
    val announcementButton: TextView = rootView.requireViewById(R.id.announcement_button)
    val stickerButton: TextView = rootView.requireViewById(R.id.sticker_button)
    val wishListButton: TextView = rootView.requireViewById(R.id.wish_list_button)
    val cardFrameButton: TextView = rootView.requireViewById(R.id.card_frame_button)
    val payRoomButton: TextView = rootView.requireViewById(R.id.pay_room_button)
    val bgImage: ImageView = rootView.requireViewById(R.id.bg_image)
    val bgImageCover: View = rootView.requireViewById(R.id.bg_image_cover)
    val bgPlaceholder: View = rootView.requireViewById(R.id.bg_placeholder)
    val removeBtn: ImageView = rootView.requireViewById(R.id.remove_btn)
    val centerDivider: View = rootView.requireViewById(R.id.center_divider)
    /**
     * The welcome and private-room rows each come as a Group, a label and a SwitchCompat; the
     * save-as-play row below has no Group field.
     */
    val welcomeModeGroup: Group = rootView.requireViewById(R.id.welcome_mode_group)
    val welcomeModeTextView: TextView = rootView.requireViewById(R.id.welcome_mode_text_view)
    val welcomeSwitchBtn: SwitchCompat = rootView.requireViewById(R.id.welcome_switch_btn)
    val privateRoomGroup: Group = rootView.requireViewById(R.id.private_room_group)
    val privateRoomTextView: TextView = rootView.requireViewById(R.id.private_room_text_view)
    val privateRoomSwitchBtn: SwitchCompat = rootView.requireViewById(R.id.private_room_switch_btn)
    val saveAsPlayTextView: TextView = rootView.requireViewById(R.id.save_as_play_text_view)
    val saveAsPlaySwitchBtn: SwitchCompat = rootView.requireViewById(R.id.save_as_play_switch_btn)
    val pushStreamButton: TextView = rootView.requireViewById(R.id.push_stream_button)

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PushSettingBinding {
            // Inflated against parent for layout params, without attaching.
            val root = inflater.inflate(R.layout.fragment_push_setting, parent, false)
            // A null parent makes attaching a no-op.
            if (attachToParent) parent?.addView(root)
            // The cast runs after attaching, so a root of the wrong type is already added to
            // parent when ClassCastException is thrown.
            return PushSettingBinding(root as ConstraintLayout)
        }
    }
}
