/*
 * Binds an inflated search layout rooted in a ConstraintLayout, resolving its toolbar, title, icon
 * and price views with requireViewById. It also wraps the search container in a nested
 * CollapsingListBinding. The constructor is public, so a caller with an existing root can build
 * the binding without inflate.
 */
package databinding

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.ui.binding.CollapsingListBinding
import com.privolor.waveradio.R

/** Binds the search layout: a toolbar, the item to give with its icon and price, over the user search. */
class SearchBinding(private val rootView: ConstraintLayout) : ViewBinding {
    val toolbar: Toolbar = rootView.requireViewById(R.id.toolbar)
    val titleTv: TextView = rootView.requireViewById(R.id.title_tv)
    val iconImage: ImageView = rootView.requireViewById(R.id.icon_image)
    val pointText: TextView = rootView.requireViewById(R.id.point_text)
    /**
     * Declared last, so its bind runs only after the other lookups have succeeded.
     */
    val baseSearchContainer: CollapsingListBinding = CollapsingListBinding.bind(rootView.requireViewById(R.id.base_search_container))

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SearchBinding =
            SearchBinding(inflater.inflate(R.layout.search, null, false) as ConstraintLayout)
    }
}
