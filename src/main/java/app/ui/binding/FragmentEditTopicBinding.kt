/*
 * Finds the toolbar, the save button and the topic block in a LinearLayout root; the block has its
 * own holder, so its four views are looked up inside input_layout only.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** Binds the fragment_edit_topic layout: the live topic being edited, its counter and the suggestion link. */
class FragmentEditTopicBinding(private val rootView: LinearLayout) : ViewBinding {
    /** The topic block: its title, the topic typed, the length counter and the suggestion link. */
    class InputLayout(val root: LinearLayout) {
        /**
         * requireViewById throws IllegalArgumentException when any of these ids is absent from the
         * block.
         */
        val titleText: TextView = root.requireViewById(R.id.title_text)
        val inputEdit: EditText = root.requireViewById(R.id.input_edit)
        val countText: TextView = root.requireViewById(R.id.count_text)
        val recommendTopicTextView: TextView = root.requireViewById(R.id.recommend_topic_text_view)
    }

    val toolbar: Toolbar = rootView.requireViewById(R.id.toolbar)
    /**
     * The block's root is found first and must be a LinearLayout to build the InputLayout.
     */
    val inputLayout = InputLayout(rootView.requireViewById(R.id.input_layout))
    val saveBtn: Button = rootView.requireViewById(R.id.save_btn)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentEditTopicBinding {
            val root = inflater.inflate(R.layout.fragment_edit_topic, parent, false)
            // A null parent skips attaching instead of throwing.
            if (attachToParent) parent?.addView(root)
            // The cast throws ClassCastException for a root that is not a LinearLayout.
            return FragmentEditTopicBinding(root as LinearLayout)
        }
    }
}
