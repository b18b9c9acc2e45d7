/*
 * Builds a pager with one accessory fragment page for each entry in the accessory type's types
 * list.
 */
package pager

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.privolor.waveradio.pet.child.list.PetAccessoryListType
import com.privolor.waveradio.pet.child.list.PetListType
import pet.accessory.PetAccessoryFragment

class AccessoryPagerAdapter(
    f: Fragment,
    private val type: PetListType.Accessory
) : FragmentStateAdapter(f) {

    override fun getItemCount(): Int {
        return type.types.size
    }

    override fun createFragment(position: Int): Fragment {
        // Each page gets the whole accessory type plus its own entry, and the cast expects every
        // entry to be a PetAccessoryListType.
        return PetAccessoryFragment.newInstance(
            type, type.types[position] as PetAccessoryListType
        )
    }
}
