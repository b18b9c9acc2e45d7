package language

import com.privolor.waveradio.util.PreferenceStorage

// The stored values this package reads and writes as properties.

internal var PreferenceStorage.language: String
    get() = getLanguage()
    set(value) = setLanguage(value)
