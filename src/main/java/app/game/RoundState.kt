/*
 * Bundles a phase of either enum with a round and a remain value.
 */
package app.game

import com.privolor.waveradio.dto.games.GameDto

data class RoundState<out T : GameState>(
    val state: T,
    val round: GameDto.Round,
    val remain: Long,
)
