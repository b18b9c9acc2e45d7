package com.privolor.waveradio.dto.config

import com.privolor.waveradio.util.PreferenceStorage

// The stored values this package reads and writes as properties.

internal var PreferenceStorage.gamePromoVersion: Int
    get() = getGamePromoVersion()
    set(value) = setGamePromoVersion(value)

internal var PreferenceStorage.gamePromoTimes: Int
    get() = getGamePromoTimes()
    set(value) = setGamePromoTimes(value)
