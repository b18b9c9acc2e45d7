/*
 * Turns the blossom_gift layout into a binding holding its FrameLayout root and the
 * BlossomItemAnimationView; every inflate overload routes through bind for the cast and the
 * lookup.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R
import com.privolor.waveradio.live.view.gift.BlossomItemAnimationView

/** View binding of layout blossom_gift: its root and the views its callers read. */
class BlossomGiftBinding private constructor(
    private val rootView: FrameLayout,
    val blossomItemAnimationView: BlossomItemAnimationView,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): BlossomGiftBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): BlossomGiftBinding = inflate(inflater, parent, true)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BlossomGiftBinding {
            // The parent, when given, shapes the root's layout params even though attaching is
            // decided separately below.
            val root = inflater.inflate(R.layout.blossom_gift, parent, false)
            // A true attach flag with a null parent skips the add silently.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Fails with ClassCastException for a non-FrameLayout root, or IllegalArgumentException if
         * blossom_item_animation_view is missing.
         */
        @JvmStatic
        fun bind(view: View): BlossomGiftBinding = BlossomGiftBinding(
            view as FrameLayout,
            requireNotNull(view.findViewById<BlossomItemAnimationView>(R.id.blossom_item_animation_view)),
        )
    }
}
