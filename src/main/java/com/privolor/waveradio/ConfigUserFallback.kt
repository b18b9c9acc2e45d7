/*
 * Error fallback that ignores the throwable and always yields the config and user given at
 * construction.
 */
package com.privolor.waveradio

import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.config.Config

class ConfigUserFallback(
    private val config: Config,
    private val user: UserDto
) : (Throwable) -> Pair<Config, UserDto> {

    override operator fun invoke(
        throwable: Throwable
    ): Pair<Config, UserDto> {
        return config to user
    }
}
