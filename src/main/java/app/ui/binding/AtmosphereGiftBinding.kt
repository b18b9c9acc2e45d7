/*
 * Gives typed access to the atmosphere_gift layout: a FrameLayout root holding one
 * DropItemsAnimationView. All inflate overloads reach the three-argument form, which inflates and
 * then passes the root to bind for the id lookup.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R
import com.privolor.waveradio.live.view.gift.DropItemsAnimationView

/** View binding of layout atmosphere_gift: its root and the views its callers read. */
class AtmosphereGiftBinding private constructor(
    private val rootView: FrameLayout,
    val dropItemsAnimationView: DropItemsAnimationView,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): AtmosphereGiftBinding = inflate(inflater, null, false)

        /**
         * Inflates and adds the root to parent, the same as calling the three-argument form with
         * true.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): AtmosphereGiftBinding = inflate(inflater, parent, true)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AtmosphereGiftBinding {
            val root = inflater.inflate(R.layout.atmosphere_gift, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws if drop_items_animation_view is absent or the root is not a FrameLayout. A
         * mismatched layout therefore fails here, not when the view is first used.
         */
        @JvmStatic
        fun bind(view: View): AtmosphereGiftBinding = AtmosphereGiftBinding(
            view as FrameLayout,
            requireNotNull(view.findViewById<DropItemsAnimationView>(R.id.drop_items_animation_view)),
        )
    }
}
