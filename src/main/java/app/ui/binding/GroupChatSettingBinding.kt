/*
 * Resolves the views of a settings layout and wraps its header in a nested toolbar binding, all in
 * property initializers that run during construction. Every lookup uses requireViewById, so a
 * missing id throws IllegalArgumentException and no binding is produced. The header child is
 * handed to GroupSettingToolbarBinding, which resolves its own four views inside that header.
 * rootConstraintLayout is the root view itself under a second name.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R
import com.privolor.waveradio.maintab.setting.SmartTextInputLayout
import com.privolor.waveradio.util.customview.ProfileAvatarView

/** Binds the group_chat_setting layout: a group chat's avatar, name, members, report and leave rows. */
class GroupChatSettingBinding(private val rootView: View) : ViewBinding {
    val rootConstraintLayout: View = rootView
    /**
     * Initializers run top to bottom, so the header and its nested lookups are resolved before the
     * fields below.
     */
    val header = GroupSettingToolbarBinding(rootView.requireViewById(R.id.header))
    val avatarView: ProfileAvatarView = rootView.requireViewById(R.id.avatar_view)
    val editNameGroup: View = rootView.requireViewById(R.id.edit_name_group)
    val bioLayout: SmartTextInputLayout = rootView.requireViewById(R.id.bio_layout)
    val groupNameEditText: EditText = rootView.requireViewById(R.id.group_name_edit_text)
    val changeGroupNameButton: TextView = rootView.requireViewById(R.id.change_group_name_button)
    val groupNameText: TextView = rootView.requireViewById(R.id.group_name_text)
    val groupUserText: TextView = rootView.requireViewById(R.id.group_user_text)
    val numberText: TextView = rootView.requireViewById(R.id.number_text)
    val reportContentText: TextView = rootView.requireViewById(R.id.report_content_text)
    val reportText: TextView = rootView.requireViewById(R.id.report_text)
    val exitGroupText: TextView = rootView.requireViewById(R.id.exit_group_text)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): GroupChatSettingBinding {
            // Parent supplies layout params only; the inflated root is returned and attached
            // afterward if asked.
            val root = inflater.inflate(R.layout.group_chat_setting, parent, false)
            if (attachToParent) parent?.addView(root)
            // An already inflated view can be wrapped through the public constructor, which runs
            // the same lookups.
            return GroupChatSettingBinding(root)
        }
    }
}
