package app

/** The state a screen reports back to the one that opened it. */
sealed class ScreenState {
    /** The screen finished its work and is at rest. */
    data object Idle : ScreenState()
}
