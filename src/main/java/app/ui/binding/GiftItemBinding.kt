/*
 * Resolves four child views of an inflated item layout with findViewById lookups that run in the
 * constructor.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** Binds the item_gift layout: an icon over a caption, a name and an amount. */
class GiftItemBinding(private val rootView: View) : ViewBinding {
    val icon: ImageView = rootView.findViewById(R.id.icon)
    val text: TextView = rootView.findViewById(R.id.text)
    val tvName: TextView = rootView.findViewById(R.id.tv_name)
    val tvAmount: TextView = rootView.findViewById(R.id.tv_amount)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * No type check is made on the root, so any view containing these ids can be wrapped.
         */
        fun bind(rootView: View) = GiftItemBinding(rootView)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): GiftItemBinding {
            // Parent only supplies layout params here; the view is added afterward and only when
            // attachToParent is true.
            val root = inflater.inflate(R.layout.item_gift, parent, false)
            if (attachToParent) parent!!.addView(root)
            return GiftItemBinding(root)
        }
    }
}
