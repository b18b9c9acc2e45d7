/*
 * Wraps an inflated view_combo_gift layout: a FrameLayout root holding one RecyclerView, both
 * checked in bind. All the inflate overloads end in the three-argument form, which adds the root
 * to parent itself after an unattached inflate.
 */
package binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** View binding of layout view_combo_gift: its root and the views its callers read. */
class ViewComboGiftBinding private constructor(
    private val rootView: FrameLayout,
    val recyclerView: RecyclerView,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ViewComboGiftBinding = inflate(inflater, null, false)

        /**
         * Always attaches, so the returned root is already a child of parent.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): ViewComboGiftBinding = inflate(inflater, parent, true)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ViewComboGiftBinding {
            val root = inflater.inflate(R.layout.view_combo_gift, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws ClassCastException for a root that isn't a FrameLayout, and
         * IllegalArgumentException when recycler_view is absent.
         */
        @JvmStatic
        fun bind(view: View): ViewComboGiftBinding = ViewComboGiftBinding(
            view as FrameLayout,
            requireNotNull(view.findViewById<RecyclerView>(R.id.recycler_view)),
        )
    }
}
