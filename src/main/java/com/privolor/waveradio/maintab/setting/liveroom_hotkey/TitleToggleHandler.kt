/*
 * Forwards a title and its flag for the bound item, together with the fragment, to checkItemTitle.
 */
package com.privolor.waveradio.maintab.setting.liveroom_hotkey

class TitleToggleHandler(
    private val fragment: LiveRoomHotKeySettingFragment,
    private val item: HotKeySettingDisplayItem
) : (String, Boolean) -> Unit {
    override fun invoke(title: String, isValid: Boolean) {
        checkItemTitle(fragment, item, title, isValid)
    }
}
