package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** View binding of layout activity_group_chat_search (picking users for a group chat). */
class GroupChatSearchBinding private constructor(private val rootView: View) : ViewBinding {
    val toolbar: Toolbar = rootView.findViewById(R.id.toolbar)!!
    val queryEditText: EditText = rootView.findViewById(R.id.query_edit_text)!!
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recycler_view)!!
    val confirmButton: Button = rootView.findViewById(R.id.confirm_button)!!

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): GroupChatSearchBinding =
            GroupChatSearchBinding(inflater.inflate(R.layout.activity_group_chat_search, parent, false).also { if (attachToParent) parent!!.addView(it) })
    }
}
