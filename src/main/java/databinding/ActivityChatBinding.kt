/*
 * Wraps the inflated activity_chat ConstraintLayout and fetches each child it exposes by id at
 * construction; inflate is the only way in, since the constructor is private.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.airbnb.epoxy.EpoxyRecyclerView
import com.privolor.waveradio.R
import com.privolor.waveradio.message.chatroom.ChatInputView
import com.privolor.waveradio.message.chatroom.ChatRoomViewModel

/** View binding of layout activity_chat (the private and group chat room). */
class ActivityChatBinding private constructor(private val rootView: ConstraintLayout) : ViewBinding {
    val rootConstraintLayout: ConstraintLayout = rootView
    /**
     * Each lookup is forced non-null with !!, so a layout lacking any of these ids throws while
     * the binding is built.
     */
    val toolbar: Toolbar = rootView.findViewById(R.id.toolbar)!!
    val chatRecyclerView: EpoxyRecyclerView = rootView.findViewById(R.id.chat_recycler_view)!!
    val newMessageButton: View = rootView.findViewById(R.id.new_message_button)!!
    val needsApproveTextView: View = rootView.findViewById(R.id.needs_approve_text_view)!!
    val acceptInviteLayout: View = rootView.findViewById(R.id.accept_invite_layout)!!
    val acceptInviteButton: View = rootView.findViewById(R.id.accept_invite_button)!!
    val chatInputView: ChatInputView = rootView.findViewById(R.id.chat_input_view)!!

    /**
     * Plain holders that callers set; nothing in this class reads vm or lifecycleOwner.
     */
    var vm: ChatRoomViewModel? = null
    var lifecycleOwner: LifecycleOwner? = null

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ActivityChatBinding {
            // Inflating against parent without attaching lets the parent supply layout params; a
            // root that is not a ConstraintLayout fails the cast.
            val root = inflater.inflate(R.layout.activity_chat, parent, false) as ConstraintLayout
            // With attachToParent true but a null parent, the root is left unattached and no error
            // is raised.
            if (attachToParent) parent?.addView(root)
            return ActivityChatBinding(root)
        }
    }
}
