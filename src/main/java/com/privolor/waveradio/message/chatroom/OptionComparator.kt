/*
 * Orders options by their title key, not by the localized text shown.
 */
package com.privolor.waveradio.message.chatroom

import com.privolor.waveradio.live.admin.liveroom.option.Option

internal object OptionComparator : Comparator<Option>
{
    override fun compare(o1: Option, o2: Option) = compareValues(o1.title, o2.title)
}
