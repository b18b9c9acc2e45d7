/*
 * Wraps a public_group_chat_setting root and looks up every view once, at construction. The views
 * are a toolbar binding, an avatar header, an editable block of title and description inputs, a
 * read-only block of name and description, two count rows, a member status text and a report
 * block. The nested CountRow binds the count text inside one row, so both rows share one shape.
 * inflate creates the root with no parent, so the caller adds it to a container.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R
import com.privolor.waveradio.maintab.setting.SmartTextInputLayout
import com.privolor.waveradio.util.customview.ProfileAvatarView

/** Binds the public_group_chat_setting layout: the circle's create, edit and info screen. */
class PublicGroupChatSettingBinding(private val rootView: View) : ViewBinding {
    /** A row that opens the member list and shows the member count (read under both names). */
    class CountRow(val root: View) {
        /**
         * The lookup runs inside this row's root, so each row finds its own member_count even
         * though both rows use the same id.
         */
        val memberCount: TextView = root.requireViewById(R.id.member_count)
        /**
         * This is a getter, not a second lookup: both names return the same TextView.
         */
        val memberCountFromInfo: TextView get() = memberCount
    }

    /**
     * The toolbar is exposed as a GroupSettingToolbarBinding built from the toolbar view, not as
     * the raw view.
     */
    val toolbar = GroupSettingToolbarBinding(rootView.requireViewById(R.id.toolbar))
    val groupHeaderLayout: ProfileAvatarView = rootView.requireViewById(R.id.group_header_layout)
    val clEditInfo: View = rootView.requireViewById(R.id.cl_edit_info)
    val inputLayoutTitle: SmartTextInputLayout = rootView.requireViewById(R.id.input_layout_title)
    /**
     * Each EditText is looked up from the whole root, separately from its SmartTextInputLayout.
     */
    val editTitle: EditText = rootView.requireViewById(R.id.edit_title)
    val inputLayoutDescription: SmartTextInputLayout = rootView.requireViewById(R.id.input_layout_description)
    val editDescription: EditText = rootView.requireViewById(R.id.edit_description)
    /**
     * The creator name exists twice, once in the edit block and once in the info block. Both are
     * bound, so either is available whichever block is shown.
     */
    val tvCreatorNameEditInfo: TextView = rootView.requireViewById(R.id.tv_creator_name_edit_info)
    val clInfo: View = rootView.requireViewById(R.id.cl_info)
    val name: TextView = rootView.requireViewById(R.id.name)
    val description: TextView = rootView.requireViewById(R.id.description)
    val tvCreatorNameInfo: TextView = rootView.requireViewById(R.id.tv_creator_name_info)
    /**
     * ownerInfo and memberList are both CountRow, and each reads member_count within its own row.
     */
    val ownerInfo = CountRow(rootView.requireViewById(R.id.owner_info))
    val memberList = CountRow(rootView.requireViewById(R.id.member_list))
    val tvMemberStatus: TextView = rootView.requireViewById(R.id.tv_member_status)
    val clReport: View = rootView.requireViewById(R.id.cl_report)
    val reportContentText: TextView = rootView.requireViewById(R.id.report_content_text)
    val reportText: TextView = rootView.requireViewById(R.id.report_text)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflated with a null parent, so the XML root's layout params are not applied and the
         * view is not attached.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PublicGroupChatSettingBinding =
            PublicGroupChatSettingBinding(inflater.inflate(R.layout.public_group_chat_setting, null, false))
    }
}
