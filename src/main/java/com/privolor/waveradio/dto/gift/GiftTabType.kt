/*
 * Groups three compile-time string constants that name gift tab kinds.
 */
package com.privolor.waveradio.dto.gift

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
object GiftTabType {
    const val BAGGAGE = "baggage"
    const val GENERAL = "general"
    const val ROYAL = "royal_gift"
}
