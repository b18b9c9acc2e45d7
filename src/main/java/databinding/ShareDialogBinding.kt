/*
 * Holds the views of an inflated share_dialog layout, each found once by findViewById with !!, so
 * a missing id throws NullPointerException when the binding is built.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** Binds the share_dialog layout: a title, a close button and the row of share channels. */
class ShareDialogBinding(private val rootView: View) : ViewBinding {
    val titleText: TextView = rootView.findViewById(R.id.title_text)!!
    /**
     * closeButton is typed as View, which is enough for a click listener.
     */
    val closeButton: View = rootView.findViewById(R.id.close_button)!!
    val appList: RecyclerView = rootView.findViewById(R.id.app_list)!!

    override fun getRoot(): View = rootView

    companion object {
        /**
         * The return type is inferred from the constructor call. attachToParent true with a null
         * parent throws at parent!!.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ShareDialogBinding(inflater.inflate(R.layout.share_dialog, parent, false).also { if (attachToParent) parent!!.addView(it) })
    }
}
