/*
 * Inflates a layout with a toolbar, a RecyclerView, an error view and a loading view, and resolves
 * all four as soon as the binding is built.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R
import com.privolor.waveradio.util.customview.WaveErrorView

/** View binding of layout list_with_error (a toolbar over a list with its loading and error views). */
class ListWithErrorBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * The !! turns a missing id into a NullPointerException at construction.
     */
    val toolbar: Toolbar = rootView.findViewById(R.id.toolbar)!!
    val recycler: RecyclerView = rootView.findViewById(R.id.recycler)!!
    val errorView: WaveErrorView = rootView.findViewById(R.id.errorView)!!
    val loadingView: View = rootView.findViewById(R.id.loadingView)!!

    override fun getRoot(): View = rootView

    companion object {
        /**
         * With a private constructor this is the only way to get a binding; the view is inflated
         * without a parent and left detached.
         */
        fun inflate(inflater: LayoutInflater): ListWithErrorBinding =
            ListWithErrorBinding(inflater.inflate(R.layout.list_with_error, null, false))
    }
}
