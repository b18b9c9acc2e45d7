/*
 * Inflates fragment_vote_result and resolves its four views eagerly. requireViewById throws if any
 * id is missing from the layout.
 */
package com.privolor.waveradio.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** Binds the fragment_vote_result layout: a finished vote's options by rank. */
class FragmentVoteResultBinding(private val rootView: LinearLayout) : ViewBinding {
    val messageText: TextView = rootView.requireViewById(R.id.message_text)
    val scrollView: ScrollView = rootView.requireViewById(R.id.scroll_view)
    val contentLayout: LinearLayout = rootView.requireViewById(R.id.content_layout)
    val actionButton: TextView = rootView.requireViewById(R.id.action_button)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentVoteResultBinding {
            // The view is inflated unattached and added only when attachToParent is true and the
            // parent is non-null.
            val root = inflater.inflate(R.layout.fragment_vote_result, parent, false)
            if (attachToParent) parent?.addView(root)
            // Throws ClassCastException unless the layout's root is a LinearLayout.
            return FragmentVoteResultBinding(root as LinearLayout)
        }
    }
}
