package com.privolor.waveradio.api.gift

/** The gift endpoints' repository, under the name the gift panel's classes use. */
typealias GiftApiClient = GiftRepository
