/*
 * Supplies one DecoFragment page per decoration-center tab to a ViewPager2. The same tab list also
 * gives page titles and type-to-position lookups.
 */
package com.privolor.waveradio.maintab.deco

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.privolor.waveradio.dto.DecoCenter

import app.bindingadapters.StringResolver

class DecoTabAdapter(
    private val context: Context,
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) :
    FragmentStateAdapter(fragmentManager, lifecycle) {
    private var tabs: List<DecoCenter.Tab> = emptyList()

    fun getPageTitle(position: Int): CharSequence {
        // position has to be within tabs. The title is resolved from the tab's i18n key on each
        // call.
        return StringResolver.getLocalizedString(context, tabs[position].titleI18NKey)
    }

    fun indexOfType(type: DecoCenter.Tab.Type): Int {
        // Returns -1 when no tab has the given type.
        return tabs.indexOfFirst { it.type == type }
    }

    override fun createFragment(position: Int): Fragment {
        return DecoFragment.newInstance(tabs[position].type)
    }

    override fun getItemCount(): Int = tabs.size

    fun setTabs(tabs: List<DecoCenter.Tab>) {
        // Only replaces the list; no change notification is sent to the pager here.
        this.tabs = tabs
    }
}
