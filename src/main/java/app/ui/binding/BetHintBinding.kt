/*
 * Wraps the bet_hint layout, a ConstraintLayout root with one text view, behind typed properties.
 * The constructor is private, so instances come only from bind, which the inflate overloads call
 * after inflating.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** View binding of layout bet_hint: its root and the views its callers read. */
class BetHintBinding private constructor(
    private val rootView: ConstraintLayout,
    val betHintTextView: TextView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): BetHintBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): BetHintBinding = inflate(inflater, parent, true)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BetHintBinding {
            val root = inflater.inflate(R.layout.bet_hint, parent, false)
            // The root is added only when attachToParent is true and parent is non-null. It then
            // goes after the parent's existing children.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws if bet_hint_text_view is missing or the root is not a ConstraintLayout.
         */
        @JvmStatic
        fun bind(view: View): BetHintBinding = BetHintBinding(
            view as ConstraintLayout,
            requireNotNull(view.findViewById<TextView>(R.id.bet_hint_text_view)),
        )
    }
}
