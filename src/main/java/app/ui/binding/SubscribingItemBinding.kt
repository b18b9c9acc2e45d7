/*
 * Holds the avatar, name, days, platform and merchandise id views of one item_subscribe_multi_user
 * row. Its private constructor is reached only through inflate, which builds the row, or bind,
 * which wraps a row that is already inflated.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** View binding of layout item_subscribe_multi_user. */
class SubscribingItemBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Views are looked up in declaration order, and the !! makes any missing id throw a
     * NullPointerException during construction.
     */
    val ivAvatar: ImageView = rootView.findViewById(R.id.ivAvatar)!!
    val tvName: TextView = rootView.findViewById(R.id.tvName)!!
    val tvDays: TextView = rootView.findViewById(R.id.tvDays)!!
    val tvPlatform: TextView = rootView.findViewById(R.id.tvPlatform)!!
    val tvMerchandiseId: TextView = rootView.findViewById(R.id.tvMerchandiseId)!!

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): SubscribingItemBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SubscribingItemBinding =
            SubscribingItemBinding(inflater.inflate(R.layout.item_subscribe_multi_user, parent, false).also { if (attachToParent) parent!!.addView(it) })

        fun bind(view: View): SubscribingItemBinding = SubscribingItemBinding(view)
    }
}
