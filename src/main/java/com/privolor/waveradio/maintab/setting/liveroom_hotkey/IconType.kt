/*
 * Row icon variant: a default icon, or a save icon with an enable flag.
 */
package com.privolor.waveradio.maintab.setting.liveroom_hotkey

sealed class IconType {
    object Default : IconType()
    data class Save(val enable: Boolean) : IconType()
}
