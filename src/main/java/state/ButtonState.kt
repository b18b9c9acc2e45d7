package state

/** What the voice intro's record button does when pressed. */
enum class ButtonState {
    NONE,
    RECORD,
    RECORDING,
    PLAY,
    PLAYING,
}
