/*
 * Exposes the chat_room_list views, each found by id with !! as the binding is built, plus a
 * nested holder for the empty-state views reached through bannerInfo. Construction goes only
 * through inflate, since the constructor is private.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R
import com.privolor.waveradio.maintab.view.banner.BannerView
import com.privolor.waveradio.util.customview.WaveErrorView

/** View binding of layout chat_room_list (the chat tab: banners, the rooms, the empty state). */
class ChatRoomListBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Any id missing from the layout throws NullPointerException here, since each lookup is forced
     * with !!.
     */
    val container: View = rootView.findViewById(R.id.container)!!
    /**
     * Looked up under the avatar_image id.
     */
    val mySettingImageView: ImageView = rootView.findViewById(R.id.avatar_image)!!
    val backImageView: ImageView = rootView.findViewById(R.id.back_image_view)!!
    val countText: TextView = rootView.findViewById(R.id.count_text)!!
    val menuIcon: ImageView = rootView.findViewById(R.id.menu_icon)!!
    val invitationCountTextView: TextView = rootView.findViewById(R.id.invitation_count_text_view)!!
    val createGroupButton: TextView = rootView.findViewById(R.id.create_group_button)!!
    val bannerView: BannerView = rootView.findViewById(R.id.banner_view)!!
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recycler_view)!!
    val waveErrorView: WaveErrorView = rootView.findViewById(R.id.wave_error_view)!!
    /**
     * EmptyState searches the same root as the fields above, so its ids must live in this layout
     * too.
     */
    val bannerInfo = EmptyState(rootView)

    /** The empty chat list's title, text and the button that goes to the meet tab. */
    class EmptyState(rootView: View) {
        val emptyStateContainer: View = rootView.findViewById(R.id.empty_state_container)!!
        val emptyStateTitle: TextView = rootView.findViewById(R.id.empty_state_title)!!
        val emptyStateContent: TextView = rootView.findViewById(R.id.empty_state_content)!!
        val emptyStateBtn: TextView = rootView.findViewById(R.id.empty_state_btn)!!
    }

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflates against the parent without attaching, then adds the root only when
         * attachToParent is true and a parent exists.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ChatRoomListBinding {
            val root = inflater.inflate(R.layout.chat_room_list, parent, false)
            if (attachToParent) parent?.addView(root)
            return ChatRoomListBinding(root)
        }
    }
}
