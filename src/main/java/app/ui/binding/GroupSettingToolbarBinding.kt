/*
 * Wraps an existing view, such as the header that GroupChatSettingBinding passes in, and resolves
 * four children with requireViewById. A missing id throws IllegalArgumentException. There is no
 * inflate method, so the view must already exist.
 */
package app.ui.binding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** Binds the group_setting_toolbar layout: back icon, title, right button and the apply text. */
class GroupSettingToolbarBinding(private val rootView: View) : ViewBinding {
    val leftImageView: ImageView = rootView.requireViewById(R.id.left_image_view)
    val titleTextView: TextView = rootView.requireViewById(R.id.title_text_view)
    val rightButton: ImageView = rootView.requireViewById(R.id.right_button)
    val applyChanges: TextView = rootView.requireViewById(R.id.apply_changes)

    override fun getRoot(): View = rootView
}
