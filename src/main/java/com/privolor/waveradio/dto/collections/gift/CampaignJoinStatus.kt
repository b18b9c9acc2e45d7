/*
 * Decodes integer join-status codes by declaration order: 1 is NonJoined, 2 is Joined, and
 * anything else is Dummy.
 */
package com.privolor.waveradio.dto.collections.gift

enum class CampaignJoinStatus {
    Dummy,
    NonJoined,
    Joined;

    companion object {
        fun parse(value: Int): CampaignJoinStatus {
            return values().getOrNull(value) ?: Dummy
        }
    }
}
