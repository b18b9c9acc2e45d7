/*
 * Maps a code to an icon type by ordinal, e.g. 2 gives Mask, 7 gives Dummy.
 */
package com.privolor.waveradio.dto.collections.gift

enum class GiftIconType {
    Dummy, Show, Mask, Static;

    companion object {
        fun parse(code: Int): GiftIconType {
            return GiftIconType.values().getOrNull(code) ?: Dummy
        }
    }
}
