/*
 * Identity mapping over player states, shared as one instance through getInstance because the
 * private constructor blocks other instances.
 */
package app.live

import com.privolor.waveradio.media.player.PlayerState

class PlayerPassthrough private constructor() : (PlayerState) -> PlayerState {

    override fun invoke(playerState: PlayerState): PlayerState {
        return playerState
    }

    companion object {
        private val instance = PlayerPassthrough()
        fun getInstance(): (PlayerState) -> PlayerState {
            return instance
        }
    }

}
