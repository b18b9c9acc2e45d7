/*
 * Wraps a FrameLayout root holding the control grid's RecyclerView; inflate and bind both build it
 * through the cast in bind.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** Binds the control_sheet layout: the control panel's grid and the area around it. */
class ControlSheetBinding(private val rootView: FrameLayout) : ViewBinding {
    /**
     * Same object as the root, under a second name.
     */
    val container: FrameLayout = rootView
    /**
     * requireViewById throws IllegalArgumentException if the list id is absent.
     */
    val list: RecyclerView = rootView.requireViewById(R.id.list)

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ControlSheetBinding {
            val root = inflater.inflate(R.layout.control_sheet, parent, false)
            // A null parent skips attaching.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ControlSheetBinding = ControlSheetBinding(view as FrameLayout)
    }
}
