/*
 * Exposes the cancel and confirm texts of a LinearLayout root; both inflate overloads end in bind,
 * which casts the root and runs the requireViewById lookups.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** Binds the control_panel layout. */
class ControlPanelBinding(private val rootView: LinearLayout) : ViewBinding {
    val cancelButton: TextView = rootView.requireViewById(R.id.cancel_button)
    val confirmButton: TextView = rootView.requireViewById(R.id.confirm_button)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ControlPanelBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ControlPanelBinding {
            val root = inflater.inflate(R.layout.control_panel, parent, false)
            // Attaching is skipped, not failed, when parent is null.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ControlPanelBinding = ControlPanelBinding(view as LinearLayout)
    }
}
