/*
 * Shows the user's own pet lists for a PetListType.My taken from the fragment arguments, with a
 * switch view of tab titles above a ViewPager2 of pages for the same types. Clicks on the switch
 * and page swipes both go through selectTab, so the two controls stay on one index.
 * setupSwitchView, setupViewPager and onViewCreated all read listType, so initViews must store it
 * first.
 */
package pet.list

import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.privolor.waveradio.pet.child.list.PetListType
import com.privolor.waveradio.util.customview.WaveSwitchView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import pager.MyPetPagerAdapter

class MyPetListFragment : petlist.PetListFragment<PetListType.My>() {

    companion object {
        /**
         * The key here must match the one extractPetListType reads, or extraction fails.
         */
        fun newInstance(type: PetListType.My) = MyPetListFragment().apply {
            arguments = Bundle().apply {
                putParcelable("bundle_key_type", type)
            }
        }

        /**
         * Throws IllegalStateException with "wrong type" when the bundle has no parcelable under
         * the key, such as a fragment built without newInstance.
         */
        fun extractPetListType(arg: Bundle): PetListType.My =
            checkNotNull(arg.getParcelable<PetListType.My>("bundle_key_type")) { "wrong type" }
    }

    override fun setupSwitchView() {
        binding.switchView.apply {
            data = (
                WaveSwitchView.SwitchData(
                    listOfType = listType.types.map { it.titleI18n },
                    backgroundResId = listType.backgroundResId,
                    defaultTextColor = listType.defaultTextColor,
                    selectedTextColor = listType.activateTextColor,
                    defaultButtonDrawableResId = listType.optionBackgroundResId
                )
            )
            // A click emits the chosen title, and its position in the titles list picks the tab.
            // With titles [A, B], clicking B selects 1; a title not in the list passes -1.
            onClickEvent
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy {
                    val selectType = listType.types.map { it.titleI18n }
                    selectTab(selectType.indexOf(it))
                }
                .addTo(disposables)
        }
    }

    override fun initViews() {
        listType = extractPetListType(requireArguments())
    }

    override fun setupViewPager() {
        binding.viewPager.apply {
            adapter = MyPetPagerAdapter(this@MyPetListFragment, listType.types)
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // Swipes reuse selectTab, so the pager and the switch report the same position.
                override fun onPageSelected(position: Int) = selectTab(position)
            })

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passes the list type's streaming flag to the view model.
        viewModel.setStreaming(listType.isStreaming)
    }
}
