/*
 * Binds an inflated activity_chat_invitations layout, holding its toolbar, list and empty-state
 * text. Each view is found once by findViewById with !! when the binding is built.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** View binding of layout activity_chat_invitations (the chat invitations: a toolbar over the list). */
class ToolbarListBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * All three lookups run in the constructor, so none of these fields can be missing on a built
     * binding.
     */
    val toolbar: Toolbar = rootView.findViewById(R.id.toolbar)!!
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recycler_view)!!
    val emptyTextView: TextView = rootView.findViewById(R.id.empty_text_view)!!

    override fun getRoot(): View = rootView

    companion object {
        /**
         * With its defaults this gives a detached root. attachToParent true needs a non-null
         * parent because of parent!!.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ToolbarListBinding =
            ToolbarListBinding(inflater.inflate(R.layout.activity_chat_invitations, parent, false).also { if (attachToParent) parent!!.addView(it) })
    }
}
