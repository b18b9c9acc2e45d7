/*
 * Collects the views of an inflated fragment_pet_home layout into typed fields, so callers read
 * them without doing their own lookups. Every field is set in declaration order when the
 * constructor runs, each through findViewById followed by !!. A binding therefore exists only if
 * all twenty-two ids are found. The private constructor leaves inflate as the single entry point;
 * it inflates the layout and can add it to a parent.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R
import com.privolor.waveradio.util.customview.WebpAnimationView

/** View binding of layout fragment_pet_home: the streamer's pet, its level, name, tabs and feed list. */
class FragmentPetHomeBinding private constructor(private val rootView: View) : ViewBinding {
    val ivMitaLia: ImageView = rootView.findViewById(R.id.iv_mita_lia)!!
    val accessoriesFL: FrameLayout = rootView.findViewById(R.id.accessories_fl)!!
    /**
     * ivPet, ivFeedPet and ivLevelUp are typed as WebpAnimationView rather than ImageView.
     */
    val ivPet: WebpAnimationView = rootView.findViewById(R.id.iv_pet)!!
    val feedPetAccessoriesFL: FrameLayout = rootView.findViewById(R.id.feed_pet_accessories_fl)!!
    val ivFeedPet: WebpAnimationView = rootView.findViewById(R.id.iv_feed_pet)!!
    val ivLevelUp: WebpAnimationView = rootView.findViewById(R.id.iv_level_up)!!
    val ivHintBackground: ImageView = rootView.findViewById(R.id.iv_hint_background)!!
    val tvHint: TextView = rootView.findViewById(R.id.tv_hint)!!
    /**
     * btnAbout and vEditZone are typed only as View, so no type-specific API is reachable through
     * them.
     */
    val btnAbout: View = rootView.findViewById(R.id.btn_about)!!
    val tvName: TextView = rootView.findViewById(R.id.tv_name)!!
    val ivPetGender: ImageView = rootView.findViewById(R.id.iv_pet_gender)!!
    val ivEdit: ImageView = rootView.findViewById(R.id.iv_edit)!!
    val vEditZone: View = rootView.findViewById(R.id.v_edit_zone)!!
    val tvPetWeight: TextView = rootView.findViewById(R.id.tv_pet_weight)!!
    val clLevel: ConstraintLayout = rootView.findViewById(R.id.cl_level)!!
    val ivLevelBackground: ImageView = rootView.findViewById(R.id.iv_level_background)!!
    val ivLevel: ImageView = rootView.findViewById(R.id.iv_level)!!
    val tvLevel: TextView = rootView.findViewById(R.id.tv_level)!!
    val rvTabs: RecyclerView = rootView.findViewById(R.id.rv_tabs)!!
    val rvFeed: RecyclerView = rootView.findViewById(R.id.rv_feed)!!
    /**
     * loadingLL is exposed as a plain View, while ivLoading keeps its ImageView type.
     */
    val loadingLL: View = rootView.findViewById(R.id.loading_ll)!!
    val ivLoading: ImageView = rootView.findViewById(R.id.iv_loading)!!

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflating with attachToRoot false and then calling addView keeps the return value the
         * inflated root; with attachToRoot true the inflater would return the parent instead. A
         * true attachToParent with a null parent throws at parent!!.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentPetHomeBinding =
            FragmentPetHomeBinding(inflater.inflate(R.layout.fragment_pet_home, parent, false).also { if (attachToParent) parent!!.addView(it) })
    }
}
