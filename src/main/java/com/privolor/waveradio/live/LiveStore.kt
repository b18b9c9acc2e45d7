package com.privolor.waveradio.live

import app.chat.PlayerViewModel

/** Keeps the live audio quiet while a screen plays its own voice clips: [enter] silences it, [exit] restores it. */
class LiveStore(private val player: PlayerViewModel) {
    fun enter() = player.setSuspended(true)

    fun exit() = player.setSuspended(false)
}
