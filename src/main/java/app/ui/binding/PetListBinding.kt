/*
 * Wraps a pet_list root of any View type and looks up its back button, title, subtitle, switch and
 * pager at construction. inflate creates the root, adds it to parent when asked, then builds the
 * binding from it.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.privolor.waveradio.R
import com.privolor.waveradio.util.customview.WaveSwitchView

/** Binds the pet_list layout: a title bar with back button, a subtitle or a switch, and the pager below. */
class PetListBinding(private val rootView: View) : ViewBinding {
    val backBtn: ImageView = rootView.findViewById(R.id.back_btn)
    val titleTv: TextView = rootView.findViewById(R.id.title_tv)
    /**
     * The subtitle and the switch are both looked up every time; which of them is visible is left
     * to the caller.
     */
    val subTitleTv: TextView = rootView.findViewById(R.id.sub_title_tv)
    val switchView: WaveSwitchView = rootView.findViewById(R.id.switch_view)
    val viewPager: ViewPager2 = rootView.findViewById(R.id.view_pager)

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            PetListBinding(inflater.inflate(R.layout.pet_list, parent, false).also { if (attachToParent) parent!!.addView(it) })
    }
}
