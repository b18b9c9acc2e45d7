/*
 * Exposes PreferenceStorage getters and setters as internal extension properties, so code in this
 * module reads and assigns them like fields, each access calling straight through to storage.
 */
package app.event

import com.privolor.waveradio.dto.live.Position
import com.privolor.waveradio.util.PreferenceStorage

// The stored values this package reads and writes as properties.

internal var PreferenceStorage.preferredStickerId: String
    get() = getPreferredStickerId()
    set(value) = setPreferredStickerId(value)

internal var PreferenceStorage.preferredStickerContent: String
    get() = getPreferredStickerContent()
    set(value) = setPreferredStickerContent(value)

internal val PreferenceStorage.stickerPosition: Position get() = getStickerPosition()

/**
 * Only a getter: nothing here writes the map back to storage.
 */
internal val PreferenceStorage.preferredCardFrameIds: MutableMap<String, String> get() = getPreferredCardFrameIds()
