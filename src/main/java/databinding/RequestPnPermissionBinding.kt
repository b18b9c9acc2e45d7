/*
 * Holds the views of an inflated request_pn_permission layout: an image, a title, a description
 * and two buttons. Each is found once by findViewById with !! as the binding is built. inflate is
 * the only factory, since the constructor is private.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** View binding of layout request_pn_permission (the dialog that asks to allow notifications). */
class RequestPnPermissionBinding private constructor(private val rootView: View) : ViewBinding {
    val imageView: ImageView = rootView.findViewById(R.id.image_view)!!
    val titleView: TextView = rootView.findViewById(R.id.title_view)!!
    val descView: TextView = rootView.findViewById(R.id.desc_view)!!
    val openSettingsButton: Button = rootView.findViewById(R.id.open_settings_button)!!
    /**
     * closeButton is an ImageView, not a Button like openSettingsButton.
     */
    val closeButton: ImageView = rootView.findViewById(R.id.close_button)!!

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Called with just an inflater, the defaults give a detached view. Attaching requires a
         * non-null parent because of parent!!.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): RequestPnPermissionBinding =
            RequestPnPermissionBinding(inflater.inflate(R.layout.request_pn_permission, parent, false).also { if (attachToParent) parent!!.addView(it) })
    }
}
