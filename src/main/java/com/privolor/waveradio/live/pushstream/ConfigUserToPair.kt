/*
 * Puts a live config and a user into one pair, config first, as a two-argument function for use
 * wherever a combiner is expected.
 */
package com.privolor.waveradio.live.pushstream

import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.live.LiveConfig
import tuples.PairFactory

internal object ConfigUserToPair : (LiveConfig, UserDto) -> Pair<LiveConfig, UserDto> {
    override fun invoke(config: LiveConfig, me: UserDto): Pair<LiveConfig, UserDto> {
        return PairFactory.of(config, me)
    }
}
