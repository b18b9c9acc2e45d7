/*
 * Adapts a (content, flag) callback for one list item by forwarding both values, with the
 * fragment, to checkItemContent.
 */
package com.privolor.waveradio.maintab.setting.liveroom_hotkey

class ContentToggleHandler(
    private val fragment: LiveRoomHotKeySettingFragment,
    private val item: HotKeySettingDisplayItem
) : (String, Boolean) -> Unit {
    override fun invoke(content: String, isValid: Boolean) {
        checkItemContent(fragment, item, content, isValid)
    }
}
