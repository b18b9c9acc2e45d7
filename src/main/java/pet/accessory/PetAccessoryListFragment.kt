/*
 * Shows pet accessory lists in a view pager with a switch view of tab titles, both built from the
 * PetListType.Accessory stored in the fragment arguments. newInstance writes the type under a
 * bundle key and initArguments reads it back, so listType must be set before setupSwitchView and
 * initViews read it. Taps on the switch and page changes in the pager both end in selectTab with a
 * tab index.
 */
package pet.accessory

import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.ui.binding.PetListBinding as FragmentPetListBinding
import com.privolor.waveradio.pet.child.list.PetListType
import com.privolor.waveradio.util.customview.WaveSwitchView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import pager.AccessoryPagerAdapter
import petlist.PetListFragment

class PetAccessoryListFragment : PetListFragment<PetListType.Accessory>() {

    /**
     * Starts true so that only the first onPageSelected callback is ignored; every later page
     * change is forwarded.
     */
    private var skipPageSelection: Boolean = true

    companion object {
        fun newInstance(type: PetListType.Accessory): PetAccessoryListFragment {
            return PetAccessoryListFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("bundle_key_type", type)
                }
            }
        }

        /**
         * Throws an IllegalStateException when the bundle has no accessory type under the key, so
         * newInstance is the expected way to build this fragment.
         */
        fun readType(arg: Bundle): PetListType.Accessory {
            return arg.getParcelable<PetListType.Accessory>("bundle_key_type")
                    ?: error("wrong type")
        }
    }

    /**
     * The switch shows one option per type, labelled by its title, plus the styling values taken
     * from listType.
     */
    override fun setupSwitchView() {
        ((binding) as FragmentPetListBinding).switchView.data = WaveSwitchView.SwitchData(
                listType.types.map { it.titleI18n },
                listType.backgroundResId,
                listType.defaultTextColor,
                listType.activateTextColor,
                listType.optionBackgroundResId)
        ((binding) as FragmentPetListBinding).switchView.onClickEvent
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy {
                    // The clicked value is matched against the same title list to get its index;
                    // indexOf gives -1 when no title equals it.
                    val types = listType.types.map { type -> type.titleI18n }
                    selectTab(types.indexOf(it))
                }.addTo(disposables)
    }

    override fun initArguments() {
        listType = readType(requireArguments())
    }

    override fun initViews() {
        (this.binding as FragmentPetListBinding).viewPager.adapter = AccessoryPagerAdapter(this, listType)
        ((binding) as FragmentPetListBinding).viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            // Once the first callback has been skipped, each selected page position goes to
            // selectTab, the same path the switch uses.
            override fun onPageSelected(position: Int) {
                if (skipPageSelection) {
                    skipPageSelection = false
                    return
                }
                selectTab(position)
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called after super so that the base setup has run before the streaming flag from the
        // list type is passed on.
        viewModel.setStreaming(listType.isStreaming)
    }
}
