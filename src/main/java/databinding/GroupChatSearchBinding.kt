/*
 * Binds an inflated activity_group_chat_search layout rooted in a ConstraintLayout, resolving its
 * views once with requireViewById. The search area is bound as a nested CollapsingListBinding, so
 * its own views are reached through baseSearchContainer.
 */
package databinding

import android.view.LayoutInflater
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.ui.binding.CollapsingListBinding
import com.privolor.waveradio.R

/** Binds the activity_group_chat_search layout: a toolbar over the user search, and the button that confirms the picks. */
class GroupChatSearchBinding private constructor(private val rootView: ConstraintLayout) : ViewBinding {
    val toolbar: Toolbar = rootView.requireViewById(R.id.toolbar)
    /**
     * bind runs on the container's view inside this root, so the nested binding works on the same
     * view tree.
     */
    val baseSearchContainer: CollapsingListBinding = CollapsingListBinding.bind(rootView.requireViewById(R.id.base_search_container))
    val confirmButton: Button = rootView.requireViewById(R.id.confirm_button)

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * It inflates with no parent, so the root keeps no parent layout params and the caller
         * attaches it itself.
         */
        fun inflate(inflater: LayoutInflater): GroupChatSearchBinding =
            GroupChatSearchBinding(inflater.inflate(R.layout.activity_group_chat_search, null, false) as ConstraintLayout)
    }
}
