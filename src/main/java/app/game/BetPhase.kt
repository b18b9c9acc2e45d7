/*
 * Maps integer phase codes to named betting phases, with None as the fallback for unknown codes.
 * The boolean properties give callers quick checks for the phases they test.
 */
package app.game

enum class BetPhase(val type: Int) : GameState {
    None(-1),
    BetAvailable(0),
    BetStop(2),
    Running(3),
    KnownResult(4),
    WaitNextGame(5);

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
         * Scans every constant in declaration order. A code with no constant, such as 1, returns
         * None instead of throwing.
         */
        fun fromType(type: Int): BetPhase {
            for (enum in BetPhase.values()) {
                if (type == enum.type) return enum
            }
            return None
        }
    }
}
