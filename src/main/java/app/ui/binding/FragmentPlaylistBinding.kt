/*
 * Wraps an inflated FrameLayout and resolves a RecyclerView, an ImageView and a TextView as the
 * binding is constructed. Both inflate forms end in bind, which only casts the root and calls the
 * constructor.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** Binds the fragment_playlist layout. */
class FragmentPlaylistBinding(private val rootView: FrameLayout) : ViewBinding {
    /**
     * requireViewById throws IllegalArgumentException for a missing id, so construction fails
     * instead of leaving a field null.
     */
    val playlistRecyclerView: RecyclerView = rootView.requireViewById(R.id.playlist_recycler_view)
    val emptyIcon: ImageView = rootView.requireViewById(R.id.empty_icon)
    val emptyTitle: TextView = rootView.requireViewById(R.id.empty_title)

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentPlaylistBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentPlaylistBinding {
            // Inflated detached so parent only supplies layout params; attaching happens
            // afterward, and only when asked and parent is non-null.
            val root = inflater.inflate(R.layout.fragment_playlist, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): FragmentPlaylistBinding = FragmentPlaylistBinding(view as FrameLayout)
    }
}
