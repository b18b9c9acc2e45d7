package app.sticker

import app.event.LiveRepository

// The live settings the sticker input reads
val LiveRepository.liveConfig get() = getLiveConfig()
val LiveRepository.content get() = getContent()
val LiveRepository.liveId get() = getLiveId()
