/*
 * Holds the views of an inflated royal_fragment tree, each looked up once when the binding is
 * built, so callers reach them as typed properties. inflate builds the tree and hands its root to
 * the constructor.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** Binds the royal_fragment layout: one royal level's status, image, progress and privileges. */
class RoyalFragmentBinding(private val rootView: View) : ViewBinding {
    /**
     * Lookups run in declaration order, and a missing id fails with a NullPointerException while
     * the binding is built, because findViewById's null is assigned to a non-null type.
     */
    val status: TextView = rootView.findViewById(R.id.status)
    val image: ImageView = rootView.findViewById(R.id.image)
    val hint: TextView = rootView.findViewById(R.id.hint)
    val progressGuideline: Guideline = rootView.findViewById(R.id.progress_guideline)
    val progressText: TextView = rootView.findViewById(R.id.progress_text)
    val privilegesTitle: TextView = rootView.findViewById(R.id.privileges_title)
    val privilegesGrid: GridLayout = rootView.findViewById(R.id.privileges_grid)
    val button: View = rootView.findViewById(R.id.button)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Passing parent with attach false still lets the parent turn the root's layout_
         * attributes into layout params. addView then attaches the root only on request, and a
         * null parent with attachToParent true makes the !! throw.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            RoyalFragmentBinding(inflater.inflate(R.layout.royal_fragment, parent, false).also { if (attachToParent) parent!!.addView(it) })
    }
}
