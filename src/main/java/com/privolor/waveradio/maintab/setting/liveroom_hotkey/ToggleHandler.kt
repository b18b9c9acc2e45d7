/*
 * Calls onToggle with the opposite of the item's isSelected, so true sends false and false sends
 * true.
 */
package com.privolor.waveradio.maintab.setting.liveroom_hotkey

class ToggleHandler(
    private val onToggle: (Boolean) -> Unit,
    private val item: HotKeySettingDisplayItem
) : () -> Unit {
    override fun invoke() {
        // 反轉目前的選取狀態並呼叫外部 onToggle
        onToggle(!item.isSelected)
    }
}
