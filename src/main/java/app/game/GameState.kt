/*
 * Flags shared by both the BetPhase and GamePhase enums.
 */
package app.game

sealed interface GameState {
    val isNone: Boolean
    val isWaitNextGame: Boolean
}
