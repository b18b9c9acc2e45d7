/*
 * Maps integer codes to the full set of game phases, with None for unknown codes. It shares the
 * isNone and isWaitNextGame flags with BetPhase through GameState.
 */
package app.game

enum class GamePhase(val type: Int) : GameState {

    None(-1),
    Enter(0),
    BetAvailable(2),
    BetCountdown(3),
    BetStop(4),
    Duel(5),
    BetEnd(6),
    KnownResult(7),
    GameEnd(8),
    WaitNextGame(9);

    override val isNone: Boolean
        get() = this == None

    override val isWaitNextGame: Boolean
        get() = this == WaitNextGame

    val isBetAvailable: Boolean
        get() = this == BetAvailable

    val isBetStop: Boolean
        get() = this == BetStop

    val isKnownResult: Boolean
        get() = this == KnownResult

    companion object {
        /**
         * Works the same way as BetPhase.fromType but uses different numbers. Here BetStop is 4
         * rather than 2, and an unlisted code such as 1 returns None.
         */
        fun fromType(type: Int): GamePhase {
            for (enum in values()) {
                if (type == enum.type) return enum
            }
            return None
        }
    }
}
