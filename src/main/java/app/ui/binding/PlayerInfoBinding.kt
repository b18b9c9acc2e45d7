/*
 * Binds a player_info root, which must be a LinearLayout, and looks up its title, artist text, pay
 * confirmation text and artwork once, at construction. Both inflate overloads end in bind. The
 * one-argument form passes a null parent and no attach, so the view comes back detached.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** Binds the player_info layout. */
class PlayerInfoBinding(private val rootView: LinearLayout) : ViewBinding {
    /**
     * Each requireViewById throws IllegalArgumentException if its id is absent, so a layout
     * missing any of these four views fails when the binding is built.
     */
    val tvTitle: TextView = rootView.requireViewById(R.id.tv_title)
    val artistText: TextView = rootView.requireViewById(R.id.artist_text)
    val tvConfirmPay: TextView = rootView.requireViewById(R.id.tv_confirm_pay)
    val artwork: ImageView = rootView.requireViewById(R.id.artwork)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PlayerInfoBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PlayerInfoBinding {
            val root = inflater.inflate(R.layout.player_info, parent, false)
            // A null parent turns attaching into a no-op instead of an error.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws ClassCastException when the root is not a LinearLayout.
         */
        @JvmStatic
        fun bind(view: View): PlayerInfoBinding = PlayerInfoBinding(view as LinearLayout)
    }
}
