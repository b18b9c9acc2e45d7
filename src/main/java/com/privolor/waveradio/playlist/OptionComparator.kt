/*
 * Orders Option elements by ascending index; any non-Option element fails the cast with
 * ClassCastException.
 */
package com.privolor.waveradio.playlist

import com.privolor.waveradio.live.admin.liveroom.option.Option
import java.util.Comparator

class OptionComparator<T> : Comparator<T> {
  override fun compare(o1: T, o2: T): Int {
    return compareValues((o1 as Option).index, (o2 as Option).index)
  }
}
