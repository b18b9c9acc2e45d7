/*
 * Same inversion as ToggleHandler: isSelected is read when invoked and its negation goes to
 * onToggle.
 */
package com.privolor.waveradio.maintab.setting.liveroom_hotkey

class ToggleHandlerAlt(
    private val onToggle: (Boolean) -> Unit,
    private val item: HotKeySettingDisplayItem
) : () -> Unit {
    override fun invoke() {
        onToggle(!item.isSelected)
    }
}
