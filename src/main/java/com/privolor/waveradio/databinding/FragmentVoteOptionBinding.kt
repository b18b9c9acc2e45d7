/*
 * Inflates fragment_vote_option and looks up its five views at construction. requireViewById
 * throws if an id is absent, so a layout mismatch fails at inflate time rather than on first use.
 */
package com.privolor.waveradio.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** Binds the fragment_vote_option layout: a running vote's options and the button to vote. */
class FragmentVoteOptionBinding(private val rootView: LinearLayout) : ViewBinding {
    val closeButton: ImageView = rootView.requireViewById(R.id.close_button)
    val titleText: TextView = rootView.requireViewById(R.id.title_text)
    val emptyText: TextView = rootView.requireViewById(R.id.empty_text)
    val list: RecyclerView = rootView.requireViewById(R.id.list)
    val tvVoteConfirm: TextView = rootView.requireViewById(R.id.tv_vote_confirm)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentVoteOptionBinding {
            // Inflates without attaching, so layout params still come from the parent, then adds
            // the view only when asked. A null parent silently skips attaching.
            val root = inflater.inflate(R.layout.fragment_vote_option, parent, false)
            if (attachToParent) parent?.addView(root)
            // The layout root must be a LinearLayout, or this cast throws.
            return FragmentVoteOptionBinding(root as LinearLayout)
        }
    }
}
