/*
 * Holds the eleven views of an inflated user_profile tree, from the app bar and collapsing toolbar
 * down to the tab layout and pager. The root must be a CoordinatorLayout. Each view is fetched
 * with requireViewById, so a missing id throws an IllegalArgumentException as the binding is
 * built. Both inflate forms go through bind, which does the cast.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.privolor.waveradio.R
import com.privolor.waveradio.maintab.my.view.UserGeneralView

/** Binds the user_profile layout. */
class UserProfileBinding(private val rootView: CoordinatorLayout) : ViewBinding {
    /**
     * Lookups run in declaration order, so the exception names the first missing id.
     */
    val appBar: AppBarLayout = rootView.requireViewById(R.id.app_bar)
    val collapsingToolbar: CollapsingToolbarLayout = rootView.requireViewById(R.id.collapsing_toolbar)
    val coverImage: ImageView = rootView.requireViewById(R.id.cover_image)
    val userView: UserGeneralView = rootView.requireViewById(R.id.user_view)
    val toolbar: Toolbar = rootView.requireViewById(R.id.toolbar)
    val closeBtn: ImageView = rootView.requireViewById(R.id.close_btn)
    val editBtn: ImageView = rootView.requireViewById(R.id.edit_btn)
    val shareBtn: ImageView = rootView.requireViewById(R.id.share_btn)
    val tabLayout: TabLayout = rootView.requireViewById(R.id.tab_layout)
    val contentLayout: FrameLayout = rootView.requireViewById(R.id.content_layout)
    val pager: ViewPager2 = rootView.requireViewById(R.id.pager)

    override fun getRoot(): CoordinatorLayout = rootView

    companion object {
        /**
         * Without a parent, the root's layout_ attributes give it no layout params.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): UserProfileBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): UserProfileBinding {
            val root = inflater.inflate(R.layout.user_profile, parent, false)
            // A null parent skips the attach silently, even when attachToParent is true.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * A root of any other type throws a ClassCastException here.
         */
        @JvmStatic
        fun bind(view: View): UserProfileBinding = UserProfileBinding(view as CoordinatorLayout)
    }
}
