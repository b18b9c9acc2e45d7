/*
 * Wraps an inflated view_banner layout, whose root must be a FrameLayout, resolving a ViewPager2
 * and an IndicatorView once with requireViewById. Both inflate overloads end in bind, which does
 * the cast, so an existing root can be bound the same way.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.privolor.waveradio.R
import com.privolor.waveradio.util.customview.IndicatorView

/** Binds the view_banner layout. */
class ViewBannerBinding(private val rootView: FrameLayout) : ViewBinding {
    val viewPager: ViewPager2 = rootView.requireViewById(R.id.view_pager)
    val indicator: IndicatorView = rootView.requireViewById(R.id.indicator)

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ViewBannerBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ViewBannerBinding {
            val root = inflater.inflate(R.layout.view_banner, parent, false)
            // With a null parent the attach is skipped silently, even when attachToParent is true.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ViewBannerBinding = ViewBannerBinding(view as FrameLayout)
    }
}
