/*
 * Singleton function that returns PushStreamSettings.createDefault() each time it is invoked.
 */
package com.privolor.waveradio.live.pushstream.pushsetting

/**
 * 기본 설정 provider
 */
internal object DefaultSettingsProvider : () -> PushStreamSettings {

    override fun invoke(): PushStreamSettings {
        return PushStreamSettings.createDefault()
    }
}
