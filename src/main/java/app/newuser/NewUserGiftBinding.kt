/*
 * Binds the new user gift dialog's layout to typed fields. inflate builds the view tree, and the
 * private constructor looks up each field once, so a binding is only obtained through inflate.
 */
package app.newuser

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** View binding of layout new_user_gift_dialog: the gift offered to a new user. */
class NewUserGiftBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * !! turns a missing id in the layout into a NullPointerException while the binding is being
     * built, rather than a later failure.
     */
    val closeBtn: ImageView = rootView.findViewById(R.id.close_btn)!!
    val badgeImage: ImageView = rootView.findViewById(R.id.badge_image)!!
    val title: TextView = rootView.findViewById(R.id.title)!!
    val subTitle: TextView = rootView.findViewById(R.id.sub_title)!!
    val receiveButton: Button = rootView.findViewById(R.id.receive_button)!!

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Always inflates detached, then adds the view to the parent itself when attachToParent is
         * true; in that case a null parent throws.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): NewUserGiftBinding =
            NewUserGiftBinding(inflater.inflate(R.layout.new_user_gift_dialog, parent, false).also { if (attachToParent) parent!!.addView(it) })
    }
}
