/*
 * Binds forum_page, whose root is itself the SwipeRefreshLayout, so swipeRefresh and getRoot are
 * the same view; the app bar and the two lists are found by id with !!.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.privolor.waveradio.R

/** Binds the forum_page layout: recommended lives in a collapsing bar above a refreshable post list. */
class ForumPageBinding(private val rootView: SwipeRefreshLayout) : ViewBinding {
    val swipeRefresh: SwipeRefreshLayout = rootView
    val appBar: AppBarLayout = rootView.findViewById(R.id.app_bar)!!
    val recommendLiveRecycler: RecyclerView = rootView.findViewById(R.id.recommend_live_recycler)!!
    val forumRecycler: RecyclerView = rootView.findViewById(R.id.forum_recycler)!!

    override fun getRoot(): View = rootView

    companion object {
        /**
         * A true attachToParent with a null parent throws at parent!!, and a root that is not a
         * SwipeRefreshLayout fails the cast after any attach.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ForumPageBinding(inflater.inflate(R.layout.forum_page, parent, false).also { if (attachToParent) parent!!.addView(it) } as SwipeRefreshLayout)
    }
}
