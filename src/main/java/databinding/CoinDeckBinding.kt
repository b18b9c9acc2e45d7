/*
 * Binds the coin_deck layout: a ConstraintLayout root holding five chip images and a selected
 * image, which bind checks non-null and passes to the private constructor. Every inflate overload
 * inflates unattached, optionally adds the root to the parent, then binds.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** View binding of layout coin_deck: its root and the views its callers read. */
class CoinDeckBinding private constructor(
    private val rootView: ConstraintLayout,
    val tenChip: ImageView,
    val hundredChip: ImageView,
    val fiveHundredChip: ImageView,
    val oneKChip: ImageView,
    val tenKChip: ImageView,
    val selectedImage: ImageView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): CoinDeckBinding = inflate(inflater, null, false)

        /**
         * Two-argument overload: always attaches to the non-null parent.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): CoinDeckBinding = inflate(inflater, parent, true)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CoinDeckBinding {
            val root = inflater.inflate(R.layout.coin_deck, parent, false)
            // attachToParent with a null parent adds nothing and raises no error.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Lookups run in argument order, and the first missing id raises IllegalArgumentException
         * from requireNotNull; a root that is not a ConstraintLayout fails the cast before any
         * lookup.
         */
        @JvmStatic
        fun bind(view: View): CoinDeckBinding = CoinDeckBinding(
            view as ConstraintLayout,
            requireNotNull(view.findViewById<ImageView>(R.id.ten_chip)),
            requireNotNull(view.findViewById<ImageView>(R.id.hundred_chip)),
            requireNotNull(view.findViewById<ImageView>(R.id.five_hundred_chip)),
            requireNotNull(view.findViewById<ImageView>(R.id.one_k_chip)),
            requireNotNull(view.findViewById<ImageView>(R.id.ten_k_chip)),
            requireNotNull(view.findViewById<ImageView>(R.id.selected_image)),
        )
    }
}
