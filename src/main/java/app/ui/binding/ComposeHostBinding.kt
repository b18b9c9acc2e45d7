/*
 * Holds the two ComposeView areas of a LinearLayout root, found by requireViewById; only inflate
 * creates it, as there is no separate bind.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** Binds the compose_host layout: two Compose areas, a header above the content. */
class ComposeHostBinding(private val rootView: LinearLayout) : ViewBinding {
    val headerCompose: ComposeView = rootView.requireViewById(R.id.header_compose)
    val contentCompose: ComposeView = rootView.requireViewById(R.id.content_compose)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ComposeHostBinding {
            val root = inflater.inflate(R.layout.compose_host, parent, false)
            // A null parent skips attaching silently.
            if (attachToParent) parent?.addView(root)
            // The root is cast before any lookup, so another root type throws ClassCastException.
            return ComposeHostBinding(root as LinearLayout)
        }
    }
}
