/*
 * Supplies gift tabs to a ViewPager as fragments. setTabs builds one fragment per tab up front, a
 * BagListFragment for the baggage tab and a GiftTabFragment for each other tab, and stores them by
 * tab id. Later tab updates and baggage changes go to those stored fragments instead of creating
 * new ones. Every page reports POSITION_NONE and takes ids from a fresh base, so a new tab list
 * replaces all previous pages.
 */
package com.privolor.waveradio.live.gift.giftdialog

import android.annotation.SuppressLint
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.BaseFragment
import app.bindingadapters.StringResolver
import com.privolor.waveradio.baggage.BagListFragment
import com.privolor.waveradio.baggage.BagViewModel
import com.privolor.waveradio.dto.gift.GiftTabDto
import com.privolor.waveradio.dto.gift.GiftTabStatus
import java.security.SecureRandom
import kotlin.math.abs

@SuppressLint("WrongConstant")
class GiftTabPagerAdapter(context: Context, fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val context: Context = context
    private val tabs: MutableList<GiftTabDto> = mutableListOf()
    private val tabFragments: HashMap<String, BaseFragment> = HashMap()
    private var itemIdOffsets: HashMap<String, Int> = HashMap()

    /**
     * Read only when setTabs builds fragments, so it must be set before setTabs for the new tabs
     * to open in that category.
     */
    private var currentCategory: String? = null

    fun getTabId(position: Int): String {
        return if (tabs.isNotEmpty()) {
            tabs[position].id
        } else {
            ""
        }
    }

    fun getTabStatusType(position: Int): GiftTabStatus.Type {
        return tabs[position].status.type
    }

    fun setCurrentCategory(category: String?) {
        currentCategory = category
    }

    fun setTabs(tabList: List<GiftTabDto>) {
        tabs.clear()
        tabs.addAll(tabList)
        itemIdOffsets.clear()
        tabFragments.clear()

        // A random base keeps item ids from matching fragments of a previous tab set
        var id = abs(SecureRandom().nextInt())
        tabs.forEach {
            // Ids run in tab order from the base, so a base of 500 gives the first tab 500 and the
            // second tab 501.
            itemIdOffsets[it.id] = id++
        }
        tabs.forEach {
            val fragment = when (it.id) {
                "baggage" -> BagListFragment.createFragment()
                else -> GiftTabFragment.newInstance(it, categoryId = currentCategory)
            }
            tabFragments[it.id] = fragment
        }

        notifyDataSetChanged()
    }

    fun updateTab(tab: GiftTabDto) {
        val fragment = tabFragments[tab.id]
        if (fragment is GiftTabFragment) {
            fragment.bindTab(tab)
        }
    }

    /**
     * Only the general and baggage tabs receive the change, and each only when its fragment is of
     * the expected type.
     */
    fun onBaggageChanged(bagData: BagViewModel.BagData) {
        val fragment = tabFragments["general"]
        if (fragment is GiftTabFragment) {
            fragment.onRoseUsed(bagData)
        }

        val bagFragment = tabFragments["baggage"]
        if (bagFragment is BagListFragment) {
            bagFragment.onGiftSent(bagData)
        }
    }

    override fun getCount(): Int {
        return if (tabs.isEmpty()) {
            0
        } else {
            tabs.size
        }
    }

    override fun getItem(position: Int): Fragment {
        // Returns the fragment that setTabs built, or a plain Fragment if none is stored for this
        // tab id.
        return tabFragments[tabs[position].id] ?: Fragment()
    }

    override fun getItemId(position: Int): Long {
        val id = tabs[position].id
        // Joins the position and offset as text, so position 2 with offset 500 gives item id 2500.
        return (position.toString() + itemIdOffsets[id]).toLong()
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    override fun getPageTitle(position: Int): CharSequence {
        return StringResolver.getLocalizedString(context, tabs[position].name)
    }
}
