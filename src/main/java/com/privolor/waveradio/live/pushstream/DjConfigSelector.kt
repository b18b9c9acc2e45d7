/*
 * Reads the dj config out of a Config, and throws NullPointerException when that field is null.
 */
package com.privolor.waveradio.live.pushstream

import com.privolor.waveradio.dto.config.Config
import com.privolor.waveradio.dto.config.VipConfig

internal object DjConfigSelector : (Config) -> VipConfig {
    override fun invoke(config: Config): VipConfig {
        return config.djConfig!!
    }
}
