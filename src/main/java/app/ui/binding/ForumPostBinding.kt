/*
 * Looks up ten views once, at construction, and hands them out as fields; the !! makes any missing
 * id throw NullPointerException right then, so a wrong layout fails before any field is used.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R
import com.privolor.waveradio.message.chatroom.ChatInputView

/** Binds the forum_post layout: the author's header, the post with its comments, and the reply input. */
class ForumPostBinding(private val rootView: View) : ViewBinding {
    /**
     * Typed as plain View, so only the View API is available on the back, follow and report
     * buttons.
     */
    val backButton: View = rootView.findViewById(R.id.back_button)!!
    val avatarImageView: ImageView = rootView.findViewById(R.id.avatar_image_view)!!
    val emptyIcon: ImageView = rootView.findViewById(R.id.empty_icon)!!
    val nameTextView: TextView = rootView.findViewById(R.id.name_text_view)!!
    val statusText: TextView = rootView.findViewById(R.id.status_text)!!
    val followBtn: View = rootView.findViewById(R.id.follow_btn)!!
    val reportBtn: View = rootView.findViewById(R.id.report_btn)!!
    val refreshLayout: SwipeRefreshLayout = rootView.findViewById(R.id.refresh_layout)!!
    val singlePostRecyclerView: RecyclerView = rootView.findViewById(R.id.single_post_recycler_view)!!
    val inputView: ChatInputView = rootView.findViewById(R.id.input_view)!!

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ForumPostBinding(inflater.inflate(R.layout.forum_post, parent, false).also { if (attachToParent) parent!!.addView(it) })
    }
}
