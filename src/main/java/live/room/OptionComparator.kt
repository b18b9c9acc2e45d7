/*
 * Orders options by ascending index; indices 3 and 1 compare positive, so index 1 sorts first.
 */
package live.room

import com.privolor.waveradio.live.admin.liveroom.option.Option

class OptionComparator : Comparator<Option> {
    override fun compare(first: Option, second: Option): Int {
        return compareValues(first.index, second.index)
    }
}
