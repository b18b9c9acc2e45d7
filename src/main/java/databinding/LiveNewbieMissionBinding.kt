/*
 * Binds an inflated live_newbie_mission layout, whose root must be a LinearLayout, taking its four
 * views as constructor arguments instead of looking them up in fields. Every inflate overload
 * leads to the three-argument form and then to bind, which does the cast and the checked lookups.
 * bind is also the entry point for a view that is already inflated.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R
import com.privolor.waveradio.util.customview.CaldeNoCountdownView

/** View binding of layout live_newbie_mission: its root and the views its callers read. */
class LiveNewbieMissionBinding private constructor(
    private val rootView: LinearLayout,
    val titleTextView: TextView,
    val countdownView: CaldeNoCountdownView,
    val giftNumberTextView: TextView,
    val iconImageView: ImageView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): LiveNewbieMissionBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): LiveNewbieMissionBinding = inflate(inflater, parent, true)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LiveNewbieMissionBinding {
            val root = inflater.inflate(R.layout.live_newbie_mission, parent, false)
            // Attaching here rather than through the inflater keeps root the inflated view, since
            // inflate with attachToRoot true returns the parent.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): LiveNewbieMissionBinding = LiveNewbieMissionBinding(
            view as LinearLayout,
            requireNotNull(view.findViewById<TextView>(R.id.title_text_view)),
            requireNotNull(view.findViewById<CaldeNoCountdownView>(R.id.countdown_view)),
            requireNotNull(view.findViewById<TextView>(R.id.gift_number_text_view)),
            requireNotNull(view.findViewById<ImageView>(R.id.icon_image_view)),
        )
    }
}
