/*
 * Wraps an already inflated main_content root, which must be a ConstraintLayout, and looks up its
 * toolbar and search container once, at construction. The companion inflate builds that root with
 * no parent and passes it to the constructor, so a missing view or a wrong root type fails as soon
 * as the binding is created.
 */
package app.ui.binding

import android.view.LayoutInflater
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** Binds the main_content layout: a toolbar over the user search. */
class MainContentBinding(private val rootView: ConstraintLayout) : ViewBinding {
    val toolbar: Toolbar = rootView.requireViewById(R.id.toolbar)
    /**
     * The container view is stored as the CollapsingListBinding built from it, not as the raw
     * view.
     */
    val baseSearchContainer: CollapsingListBinding = CollapsingListBinding.bind(rootView.requireViewById(R.id.base_search_container))

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * With no parent, the XML root's layout params are not applied, and the view comes back
         * detached for the caller to add.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): MainContentBinding =
            MainContentBinding(inflater.inflate(R.layout.main_content, null, false) as ConstraintLayout)
    }
}
