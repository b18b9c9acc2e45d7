/*
 * Wraps a LinearLayout and resolves six child views with requireViewById while the binding is
 * constructed, so a missing id throws IllegalArgumentException. The single inflate method is the
 * only factory on the companion.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** Binds the item_vote_result_option layout: one option of a finished vote. */
class ItemVoteResultOptionBinding(private val rootView: LinearLayout) : ViewBinding {
    val rankText: TextView = rootView.requireViewById(R.id.rank_text)
    val avatarImageView: ImageView = rootView.requireViewById(R.id.avatar_image_view)
    val rank1DecoImageView: ImageView = rootView.requireViewById(R.id.rank1_deco_image_view)
    val nameText: TextView = rootView.requireViewById(R.id.name_text)
    val rank1ImageView: ImageView = rootView.requireViewById(R.id.rank1_image_view)
    val countText: TextView = rootView.requireViewById(R.id.count_text)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Inflates with no parent, so the root's layout attributes that depend on a parent are not
         * applied and the view stays detached. The caller adds it and supplies params as needed.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ItemVoteResultOptionBinding =
            ItemVoteResultOptionBinding(inflater.inflate(R.layout.item_vote_result_option, null, false) as LinearLayout)
    }
}
