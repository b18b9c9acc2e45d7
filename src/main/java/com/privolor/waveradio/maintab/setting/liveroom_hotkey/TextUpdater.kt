/*
 * AndroidView update action that copies the captured item's title into the given TextView.
 */
package com.privolor.waveradio.maintab.setting.liveroom_hotkey

import android.widget.TextView

internal class TextUpdater(private val item: HotKeySettingDisplayItem) : (TextView) -> Unit {
    fun applyText(tv: TextView) {
        tv.text = item.title
    }

    override fun invoke(tv: TextView) = applyText(tv)
}
