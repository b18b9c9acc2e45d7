/*
 * Forwards an edited title and content for its bound item, with the fragment, to commitItemEdit.
 */
package com.privolor.waveradio.maintab.setting.liveroom_hotkey

class TitleContentHandler(
    private val fragment: LiveRoomHotKeySettingFragment,
    private val item: HotKeySettingDisplayItem
) : (String, String) -> Unit {
    override fun invoke(title: String, content: String) {
        commitItemEdit(fragment, item, title, content)
    }
}
