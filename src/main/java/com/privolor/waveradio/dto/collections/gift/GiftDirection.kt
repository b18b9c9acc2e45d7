/*
 * Maps integer codes to gift directions by ordinal, falling back to Dummy.
 */
package com.privolor.waveradio.dto.collections.gift

enum class GiftDirection {
  Dummy,
  Received,
  Sent;

  companion object {
    /**
     * Negative or too-large codes return Dummy; 2 gives Sent.
     */
    fun parse(value: Int): GiftDirection = entries.getOrNull(value) ?: Dummy
  }
}
