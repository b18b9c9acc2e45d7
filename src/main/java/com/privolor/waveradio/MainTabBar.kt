/*
 * Stacks TabBarView above a RecyclerView grid of tab buttons and keeps the current tab models in
 * items. Every change, whether order, label, selection or unread badge, builds a new list from
 * items and passes it to show, which stores the list and resets the grid. Tab clicks go to the
 * listener set through setOnTabSelectListener.
 */
package com.privolor.waveradio

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.accountlogin.MainTab
import app.accountlogin.mainTabOrder
import app.adapter.items.MultiTypeAdapter
import app.maintab.MainTabItemDelegate
import app.maintab.MainTabItemModel
import com.privolor.waveradio.dto.config.Config
import com.privolor.waveradio.util.customview.TabBarView

/**
 * The main screen's bottom bar: TabBarView's buttons (create, circle, the player) above a button for each tab of
 * [MainTab], in the order the config gives.
 */
class MainTabBar(context: Context) : LinearLayout(context) {
    val bar = TabBarView(context)
    val onClickSubject get() = bar.onClickSubject

    private var listener: ((MainTab) -> Unit)? = null
    private val tabs = RecyclerView(context)
    /**
     * The delegate reads listener at click time, so a listener set later still gets clicks; until
     * one is set, clicks are ignored.
     */
    private val adapter = MultiTypeAdapter(LayoutInflater.from(context), RecyclerView.VERTICAL,
        arrayOf(MainTabItemDelegate { listener?.invoke(it.mainTab) }))
    /**
     * Starts with every MainTab in declaration order until an order is applied.
     */
    private var items: List<MainTabItemModel> = MainTab.values().map { it.getItemModel(context) }

    init {
        orientation = VERTICAL
        addView(bar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(tabs, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        tabs.adapter = adapter
        show(items)
    }

    fun setOnTabSelectListener(listener: (MainTab) -> Unit) {
        this.listener = listener
    }

    /** Shows the tabs the config lists, in its order; a config without an order keeps every tab. */
    fun setConfig(config: Config) {
        config.features.mainTabOrder?.let(::setMainTabOrder)
    }

    /**
     * Reuses the current model of each listed tab, keeping its label, selection and badge, and
     * drops tabs left out. Example: items HOME, CHAT with order CHAT, FORUM shows CHAT unchanged,
     * then a fresh FORUM.
     */
    fun setMainTabOrder(order: List<MainTab>) =
        show(order.map { tab -> items.firstOrNull { it.mainTab == tab } ?: tab.getItemModel(context) })

    /** Shows [tab] under the text of [i18nKey]. */
    fun setTabSource(tab: MainTab, i18nKey: String) =
        show(items.map { if (it.mainTab == tab) it.copy(textI18nKey = i18nKey) else it })

    fun hasTab(tab: MainTab) = items.any { it.mainTab == tab }

    fun setCurrentTab(tab: MainTab) {
        bar.selectedTab = tab
        show(items.map { it.copy(isSelected = it.mainTab == tab) })
    }

    fun setChatBadge(unread: Boolean) = setUnread(MainTab.CHAT, unread)

    /** The forum's notifications. */
    fun setNoticeBadge(unread: Boolean) = setUnread(MainTab.FORUM, unread)

    fun setCircleBtnVisible(visible: Boolean) = bar.setCircleBtnVisible(visible)

    private fun setUnread(tab: MainTab, unread: Boolean) =
        show(items.map { if (it.mainTab == tab) it.copy(hasUnread = unread) else it })

    private fun show(items: List<MainTabItemModel>) {
        this.items = items
        // Gives one column per tab, so five tabs make five equal columns; coerceAtLeast(1) keeps
        // an empty list from giving GridLayoutManager a span count of zero, which it rejects.
        tabs.layoutManager = GridLayoutManager(context, items.size.coerceAtLeast(1))
        adapter.setItems(items, false)
    }
}
