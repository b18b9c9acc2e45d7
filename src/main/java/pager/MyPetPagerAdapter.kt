/*
 * Builds a pager with one MyPetFragment page for each pet info type, in list order.
 */
package pager

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.privolor.waveradio.pet.child.list.MyPetInfoType
import com.privolor.waveradio.pet.child.list.my.MyPetFragment

class MyPetPagerAdapter(
    f: Fragment,
    private val types: List<MyPetInfoType>
) : FragmentStateAdapter(f) {
    override fun getItemCount(): Int {
        return types.size
    }

    override fun createFragment(position: Int): Fragment {
        // The position maps straight to the list index.
        return MyPetFragment.newInstance(types[position])
    }

}
