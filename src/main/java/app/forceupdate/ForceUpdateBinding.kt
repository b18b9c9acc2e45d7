/*
 * Wraps the inflated force update dialog layout and looks up its icon, title, message, update
 * button and skip text once, at construction, so callers reach them as fields; inflate is the only
 * way to build one.
 */
package app.forceupdate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** View binding of layout force_update_dialog: the request to update the app. */
class ForceUpdateBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Each lookup ends in !!, so a layout lacking any of these ids throws as soon as the binding
     * is built.
     */
    val iconView: ImageView = rootView.findViewById(R.id.icon_view)!!
    val title: TextView = rootView.findViewById(R.id.title)!!
    val message: TextView = rootView.findViewById(R.id.message)!!
    val btnUpdate: Button = rootView.findViewById(R.id.btn_update)!!
    val btnSkip: TextView = rootView.findViewById(R.id.btn_skip)!!

    override fun getRoot(): View = rootView

    companion object {
        /**
         * The view is inflated unattached and added to parent only when attachToParent is true, so
         * parent must then be non-null.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ForceUpdateBinding =
            ForceUpdateBinding(inflater.inflate(R.layout.force_update_dialog, parent, false).also { if (attachToParent) parent!!.addView(it) })
    }
}
