/*
 * Immutable row data for one hotkey setting, with default icon and unset flags.
 */
package com.privolor.waveradio.maintab.setting.liveroom_hotkey

data class HotKeySettingDisplayItem(
    val index: Int,
    val title: String,
    val content: String,
    val iconType: IconType = IconType.Default,
    val selected: Boolean = false,
    val edited: Boolean = false
)
