/*
 * Holds the ComposeView and icon of an inflated tormelin_home tree, found once at construction
 * with !!, so a missing id throws. inflate builds the tree against the parent's layout params and
 * adds it to the parent only when attachToParent is true.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.compose.ui.platform.ComposeView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** Binds the tormelin_home layout: the sound mark list and the my-sound-marks icon. */
class TormeLinHomeBinding(private val rootView: View) : ViewBinding {
    val composeView: ComposeView = rootView.findViewById(R.id.compose_view)!!
    val myMarkIcon: ImageView = rootView.findViewById(R.id.my_mark_icon)!!

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            TormeLinHomeBinding(inflater.inflate(R.layout.tormelin_home, parent, false).also { if (attachToParent) parent!!.addView(it) })
    }
}
