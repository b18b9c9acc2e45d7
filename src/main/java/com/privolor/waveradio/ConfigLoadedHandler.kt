/*
 * Chooses the initial main tab once config arrives. It applies the configured tab order, then
 * selects HOME or SWIPE based on the video live setting, a remote config flag and whether the
 * intent marks a new user. Finally, a tab extra from the intent overrides that choice when the tab
 * bar contains it.
 */
package com.privolor.waveradio

import app.accountlogin.MainTab
import app.accountlogin.mainTabOrder
import app.ui.binding.ActivityMainBinding
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.privolor.waveradio.dto.config.Config

class ConfigLoadedHandler(
    private val binding: ActivityMainBinding,
    private val activity: MainActivity
) : (Config) -> Unit {

    override operator fun invoke(config: Config) {
        val showSwipeTab =
            FirebaseRemoteConfig.getInstance().getBoolean("android_show_new_register_swipe_tab")
        val tabView = binding.tabBar
        var hasSelectTab = false
        config.features.mainTabOrder?.let(tabView::setMainTabOrder)
        // hasSelectTab is set only when the live setting is present and true. When it is null or
        // false, the default selection below runs instead, which skips tagging HOME with the live
        // source and skips recording the selection in preferences.
        config.videoLiveSetting?.isEnabled?.let {
            if (it) {
                hasSelectTab = true
                tabView.setTabSource(MainTab.HOME, "live_audiomode")
                if (MainActivity.isNewUserDirect(activity.intent) && showSwipeTab) {
                    activity.selectTabFragment(MainTab.SWIPE)
                } else {
                    activity.preferenceStorage.onLiveHomeTabSelected()
                    activity.selectTabFragment(MainTab.HOME)
                }
            }
        }
        if (!hasSelectTab) {
            if (MainActivity.isNewUserDirect(activity.intent) && showSwipeTab) {
                activity.selectTabFragment(MainTab.SWIPE)
            } else {
                activity.selectTabFragment(MainTab.HOME)
            }
        }
        // This runs last so that an explicit tab from the intent wins over the choice made above.
        MainActivity.getTabExtra(activity.intent)?.let {
            if (tabView.hasTab(it)) activity.selectTabFromOutside(it)
        }
    }
}
