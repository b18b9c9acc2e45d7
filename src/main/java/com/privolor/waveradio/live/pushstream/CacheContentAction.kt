/*
 * Wraps one content string so that a Unit callback can store it in the live repository's cache.
 */
package com.privolor.waveradio.live.pushstream

import app.event.LiveRepository

internal class CacheContentAction(
    private val liveRepository: LiveRepository,
    private val content: String,
) : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        liveRepository.cacheContent(content)
    }
}
